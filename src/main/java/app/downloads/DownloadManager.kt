/*
 * The contract for the app's downloads: callers start a download from a content request, watch the
 * downloads map as a StateFlow, and later open a finished download by its URL.
 */
package app.downloads

import app.content.ContentRequest
import app.registry.DownloadRegistry
import app.strategy.DownloadOutcome
import kotlinx.coroutines.flow.StateFlow

/** The app's downloads: start one, follow them, open a finished one. */
interface DownloadManager {
    val downloads: StateFlow<Map<String, DownloadRegistry.Entry>>

    /** Starts downloading [request]; false when it names no file. */
    fun download(request: ContentRequest): Boolean

    /** Hands the finished download of [url] to the user; null when there is none. */
    suspend fun open(url: String): DownloadOutcome?
}
