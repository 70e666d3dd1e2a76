/*
 * A suspend block that downloads one path and reports its outcome. The registry decides whether
 * the URL may start; the result handler reports start, completion and failure; the download helper
 * fetches the file. Success and failure reach the handler before the registry.
 */
package app.download

import app.content.ContentDownloadStarter
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import renvitro.RenviTroCreator
import kotlin.coroutines.Continuation

/**
 * The download a [ContentDownloadStarter] launches for a site path: the path is resolved against
 * the app's server URL, downloaded once at a time per URL, and its outcome registered and reported.
 */
class StartDownloadBlock(
    private val starter: ContentDownloadStarter,
    private val path: String,
    // The completion slot of the launched-lambda form the starter calls; the launch supplies its own.
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A path that cannot be resolved ends the block before the registry is touched.
        val url = RenviTroCreator.create(path)?.asString() ?: return
        // The starter's fields keep their first names: snackbarHelper is the registry,
        // downloadResultHandler the result handler, downloadManagerFacade the download helper.
        val registry = starter.snackbarHelper
        val results = starter.downloadResultHandler
        // When the registry refuses to begin this URL, nothing is reported or downloaded.
        if (!registry.begin(url)) return
        results.downloadStarted(url)
        try {
            val file = starter.downloadManagerFacade.download(url)
            // Reported before it is registered: who follows the registry sees a reported outcome.
            results.downloadCompleted(file)
            registry.complete(file)
        } catch (e: CancellationException) {
            // Cancellation is recorded in the registry but not reported as a failed download. It
            // is then rethrown, so the coroutine still ends as cancelled.
            registry.fail(url, "cancelled")
            throw e
        } catch (e: Exception) {
            // Any other failure is reported with its exception, then recorded under its message,
            // or its toString when there is no message.
            results.downloadFailed(url, e)
            registry.fail(url, e.message ?: e.toString())
        }
    }
}
