/*
 * Accepts downloads whose resolved type is one the app shows itself. It then shows the file in the
 * app from its FileProvider content URI, using the same authority as FileDownloadStrategy.
 */
package app.strategy

import android.content.Context
import androidx.core.content.FileProvider
import app.content.ContentRequest
import app.download.DownloadedFile
import app.util.UrlTools
import renvitro.RenviTroCreator

/**
 * Shows downloads the app can show itself (pages, text, images: [UrlTools.mimeTypes]) in its own
 * content: a content request for the file's content URI is handed to [show].
 */
class SharedDownloadStrategy(context: Context, private val show: (ContentRequest) -> Any?) : DownloadStrategy {
    private val context = context.applicationContext ?: context

    override fun accepts(download: DownloadedFile): Boolean = download.type() in UrlTools.mimeTypes

    override suspend fun open(download: DownloadedFile): DownloadOutcome {
        val url = FileProvider.getUriForFile(context, context.packageName + FileDownloadStrategy.AUTHORITY_SUFFIX, download.file).toString()
        // When no request can be built from the URI, nothing is shown and the file is reported as
        // kept.
        val request = RenviTroCreator.create(url) ?: return DownloadOutcome.Kept(download.file)
        show(ContentRequest(request))
        return DownloadOutcome.Opened(url)
    }
}
