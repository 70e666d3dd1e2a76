/*
 * Hands main-frame link navigations to a callback and publishes finished page loads as a flow of
 * URLs.
 */
package app.web

import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/**
 * The WebView client of content pages: each link the user follows goes to openUrl, which returns true
 * when it handled the link (the WebView then stays on its page). Each page the WebView finishes loading
 * is told in [pageFinished] (its URL).
 */
open class ContentWebViewClient(private val openUrl: (Uri) -> Boolean) : WebViewClient() {
    /**
     * Up to 16 URLs wait for a slow collector, after which the oldest are dropped; with no
     * collector, URLs are not kept.
     */
    private val finished = MutableSharedFlow<String>(extraBufferCapacity = 16, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    val pageFinished: SharedFlow<String> = finished

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean =
        request.isForMainFrame && openUrl(request.url)

    override fun onPageFinished(view: WebView, url: String?) {
        super.onPageFinished(view, url)
        // A null URL is sent as an empty string.
        finished.tryEmit(url ?: "")
    }
}
