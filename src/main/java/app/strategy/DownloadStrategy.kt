package app.strategy

import app.download.DownloadedFile

/** One way of handing a finished download to the user. */
interface DownloadStrategy {
    /** Whether this strategy takes [download]. */
    fun accepts(download: DownloadedFile): Boolean

    /** Hands [download] on; tells what became of it. */
    suspend fun open(download: DownloadedFile): DownloadOutcome
}

/** What a [DownloadStrategy] did with a download. */
sealed class DownloadOutcome {
    /** Given to an app (or the app's own content) to show. */
    data class Opened(@JvmField val target: String) : DownloadOutcome()

    /** An archive unpacked into [folder]. */
    data class Extracted(@JvmField val folder: java.io.File, @JvmField val files: Int) : DownloadOutcome()

    /** Left where it was downloaded to. */
    data class Kept(@JvmField val file: java.io.File) : DownloadOutcome()
}

/** The file's MIME type: the server's, else the one its extension names. */
internal fun DownloadedFile.type(): String? =
    mimeType?.lowercase()?.takeIf { it != "application/octet-stream" }
        ?: android.webkit.MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.extension.lowercase())
        ?: EXTENSION_TYPES[file.extension.lowercase()]

// Types of common extensions, for when the platform's MIME map has none.
private val EXTENSION_TYPES = mapOf(
    "zip" to "application/zip", "pdf" to "application/pdf", "html" to "text/html", "htm" to "text/html",
    "txt" to "text/plain", "png" to "image/png", "jpg" to "image/jpeg", "jpeg" to "image/jpeg",
)
