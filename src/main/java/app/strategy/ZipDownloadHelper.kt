/*
 * Unpacks a zip download on the IO dispatcher into a folder beside it, named after the archive.
 * Any entry that would land outside that folder is refused. It reports the folder and the number
 * of files written.
 */
package app.strategy

import app.download.DownloadedFile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.io.IOException
import java.util.zip.ZipInputStream

/** Unpacks zip archives into a folder next to the archive, named after it. */
class ZipDownloadHelper : DownloadStrategy {
    override fun accepts(download: DownloadedFile): Boolean =
        download.type() in ZIP_TYPES || download.file.extension.equals("zip", ignoreCase = true)

    override suspend fun open(download: DownloadedFile): DownloadOutcome = withContext(Dispatchers.IO) {
        val folder = File(download.file.parentFile, download.file.nameWithoutExtension).also { it.mkdirs() }
        // Canonical paths resolve "..", links and relative parts before the containment check
        // below.
        val root = folder.canonicalFile
        var count = 0
        ZipInputStream(download.file.inputStream().buffered()).use { zip ->
            while (true) {
                val entry = zip.nextEntry ?: break
                val target = File(root, entry.name).canonicalFile
                // An entry may not leave the folder (e.g. "../x").
                if (!target.path.startsWith(root.path + File.separator)) throw IOException("Zip entry outside the folder: ${entry.name}")
                if (entry.isDirectory) {
                    target.mkdirs()
                } else {
                    target.parentFile?.mkdirs()
                    // An existing file of the same name is overwritten. Only file entries are
                    // counted: an archive of two folders and three files gives 3.
                    target.outputStream().use { zip.copyTo(it) }
                    count++
                }
            }
        }
        DownloadOutcome.Extracted(folder, count)
    }

    private companion object {
        val ZIP_TYPES = setOf("application/zip", "application/x-zip-compressed")
    }
}
