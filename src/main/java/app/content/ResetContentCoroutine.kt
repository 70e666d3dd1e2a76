/*
 * Coroutine body that publishes every current pipeline entry again, reading the navigator's
 * pipeline state once at the start.
 */
package app.content

import kotlinx.coroutines.CoroutineScope

/** Takes every pipeline back to its start page (a pipeline that shows only its start page is left as it is). */
class ResetContentCoroutine(
    private val multi: ContentPipelineNavigator,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        multi.pipelineState.value.pipelines.forEach { multi.publishPipelineEntry(it, false) }
    }
}
