package app.download

import java.io.File

/** A finished download: the URL it came from, the file it is kept in and its MIME type when the server told it. */
data class DownloadedFile(@JvmField val url: String, @JvmField val file: File, @JvmField val mimeType: String?)
