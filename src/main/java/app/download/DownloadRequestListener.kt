/*
 * Turns WebView download callbacks into content requests, using only the URL. The user agent,
 * disposition, MIME type and length are not passed on.
 */
package app.download

import android.webkit.DownloadListener
import app.content.ContentRequest
import renvitro.RenviTroCreator

/**
 * The WebView's download listener: a link the WebView cannot show (a file) becomes a content request
 * handed to [requestDownload].
 */
class DownloadRequestListener(private val requestDownload: (ContentRequest) -> Any?) : DownloadListener {
    override fun onDownloadStart(url: String?, userAgent: String?, contentDisposition: String?, mimetype: String?, contentLength: Long) {
        // A URL that RenviTroCreator cannot turn into a target is dropped without starting
        // anything.
        val target = RenviTroCreator.create(url) ?: return
        requestDownload(ContentRequest(target))
    }
}
