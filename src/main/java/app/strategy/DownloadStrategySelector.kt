/*
 * Asks the strategies in list order and hands the download to the first that accepts it; when none
 * does, the file counts as kept.
 */
package app.strategy

import app.download.DownloadedFile

/** Picks the first of [strategies] that accepts a download (the last one should take any). */
class DownloadStrategySelector(private val strategies: List<DownloadStrategy>) {
    /**
     * An empty list gives null.
     */
    fun select(download: DownloadedFile): DownloadStrategy? = strategies.firstOrNull { it.accepts(download) }

    /** Hands [download] to the chosen strategy; kept as it is when none accepts it. */
    suspend fun open(download: DownloadedFile): DownloadOutcome =
        select(download)?.open(download) ?: DownloadOutcome.Kept(download.file)
}
