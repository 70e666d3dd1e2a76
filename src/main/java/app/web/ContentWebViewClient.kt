package app.web

import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * The WebView client of content pages: each link the user follows goes to openUrl, which returns true
 * when it handled the link (the WebView then stays on its page).
 */
open class ContentWebViewClient(private val openUrl: (Uri) -> Boolean) : WebViewClient() {
    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean =
        request.isForMainFrame && openUrl(request.url)
}
