/*
 * A catch-all strategy that accepts every download and reports it kept where it was saved, without
 * touching the file.
 */
package app.strategy

import app.download.DownloadedFile

/** Takes any download and keeps it in the downloads folder, where the user finds it later. */
class DefaultDownloadStrategy : DownloadStrategy {
    override fun accepts(download: DownloadedFile): Boolean = true

    override suspend fun open(download: DownloadedFile): DownloadOutcome = DownloadOutcome.Kept(download.file)
}
