/*
 * Tries each runner in array order on the same request and returns the first non-null page, so
 * earlier runners take precedence. An exception from a runner counts as no page, so the loop moves
 * on.
 */
package app.runner

import app.content.ContentRequest
import timber.log.Timber

/**
 * Runs a content request through [runners] in order: the first page one of them makes (HTML) is the
 * answer; null when none makes one and the page is to be loaded from the web. A runner that fails is
 * logged and passed over.
 */
class CompositeRunner(
    private val runners: Array<out suspend (ContentRequest) -> String?>,
    // The marker slot of the constructor form the container calls.
    @Suppress("UNUSED_PARAMETER") marker: Any?,
) : suspend (ContentRequest) -> String? {
    override suspend fun invoke(request: ContentRequest): String? {
        for (runner in runners) {
            val page = try {
                runner(request)
            } catch (e: kotlinx.coroutines.CancellationException) {
                throw e
            } catch (e: Exception) {
                Timber.w(e, "request runner %s failed for %s", runner, request.url)
                null
            }
            if (page != null) return page
        }
        return null
    }
}
