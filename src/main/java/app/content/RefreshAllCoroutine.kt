/*
 * Refreshes every tab: selects tab 0 with both flags set, then publishes each other pipeline entry
 * with true.
 */
package app.content

import kotlinx.coroutines.CoroutineScope

class RefreshAllCoroutine(
    private val multi: ContentPipelineNavigator
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        multi.select(0, true, true)
        multi.pipelineState.value.pipelines.forEachIndexed { i, it ->
            if (i != multi.pipelineState.value.activePipelineIndex) {
                multi.publishPipelineEntry(it, true)
            }
        }
    }
}
