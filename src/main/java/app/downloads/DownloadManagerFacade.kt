/*
 * Implements DownloadManager by joining the download starter, its registry and the strategy
 * selector. The starter and selector come from untyped providers, cast on first use. Every
 * download the registry marks complete, and every one reopened through open, goes through hand,
 * which asks the strategies to open it.
 */
package app.downloads

import app.content.ContentDownloadStarter
import app.content.ContentRequest
import app.download.DownloadedFile
import app.registry.DownloadRegistry
import app.strategy.DownloadOutcome
import app.strategy.DownloadStrategySelector
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * The [DownloadManager] over the [ContentDownloadStarter] (and its registry) and the strategies:
 * each download that finishes is handed to the strategy that takes it, in [scope].
 */
class DownloadManagerFacade(
    private val scope: CoroutineScope,
    starter: () -> Any?,
    strategies: () -> Any?,
) : DownloadManager {
    // The container hands both on through its keyed providers (untyped).
    private val starter by lazy { starter() as ContentDownloadStarter }
    /**
     * The cast runs only when the first download is handed over, so a provider of the wrong type
     * fails at that point.
     */
    private val strategies by lazy { strategies() as DownloadStrategySelector }
    /**
     * The registry is read through the starter each time, so it always matches the starter the
     * lazy property built.
     */
    private val registry: DownloadRegistry get() = starter.snackbarHelper

    /**
     * Reading registry.completed here forces the starter provider to run during construction.
     */
    init {
        // Subscribed before the constructor returns, so no download finishing later is missed.
        scope.launch(start = CoroutineStart.UNDISPATCHED) { registry.completed.collect { hand(it) } }
    }

    override val downloads: StateFlow<Map<String, DownloadRegistry.Entry>> get() = registry.downloads

    /**
     * Starting is left to the starter; its Boolean is returned unchanged.
     */
    override fun download(request: ContentRequest): Boolean = starter.startContentRequest(request)

    /**
     * Null when the registry has no file for the URL, or when opening it failed.
     */
    override suspend fun open(url: String): DownloadOutcome? = registry.file(url)?.let { hand(it) }

    /**
     * Failures are logged and become null, so one file that cannot be opened does not end the
     * collection of completed downloads.
     */
    private suspend fun hand(download: DownloadedFile): DownloadOutcome? =
        try {
            strategies.open(download).also { Timber.i("download %s: %s", download.url, it) }
        } catch (e: Exception) {
            Timber.w(e, "download %s could not be opened", download.url)
            null
        }
}
