/*
 * Builds a fixed WebResourceRequest in which only the URL varies: GET, main frame, with a user
 * gesture, not a redirect, no headers.
 */
package app

import android.net.Uri
import android.webkit.WebResourceRequest

/** A link to [url] that the user follows in a page's main frame, as a WebView hands it to its client. */
fun link(url: String): WebResourceRequest = object : WebResourceRequest {
    override fun getUrl(): Uri = Uri.parse(url)
    override fun isForMainFrame() = true
    override fun isRedirect() = false
    override fun hasGesture() = true
    override fun getMethod() = "GET"
    override fun getRequestHeaders() = emptyMap<String, String>()
}
