/*
 * Accepts a download when its type resolves and some installed activity can view that type. It
 * then sends the file as a FileProvider content URI, so the viewing app reads it through that URI
 * rather than a file path.
 */
package app.strategy

import android.content.Context
import android.content.Intent
import androidx.core.content.FileProvider
import app.download.DownloadedFile

/**
 * Opens documents in the app that views their type: an ACTION_VIEW intent for a content URI of the
 * file (read permission granted), started through [opener].
 */
class FileDownloadStrategy(context: Context, private val opener: (Intent) -> Unit) : DownloadStrategy {
    private val context = context.applicationContext ?: context

    override fun accepts(download: DownloadedFile): Boolean {
        // Without a known type no viewer can be matched, so the download is left to later
        // strategies.
        val type = download.type() ?: return false
        return context.packageManager.queryIntentActivities(Intent(Intent.ACTION_VIEW).setType(type), 0).isNotEmpty()
    }

    override suspend fun open(download: DownloadedFile): DownloadOutcome {
        val uri = FileProvider.getUriForFile(context, context.packageName + AUTHORITY_SUFFIX, download.file)
        // The read-permission flag lets whichever app handles this intent read the content URI.
        opener(Intent(Intent.ACTION_VIEW).setDataAndType(uri, download.type()).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION))
        return DownloadOutcome.Opened(uri.toString())
    }

    companion object {
        /** The FileProvider authority is the package name with this suffix (see the manifest). */
        const val AUTHORITY_SUFFIX = ".downloads"
    }
}
