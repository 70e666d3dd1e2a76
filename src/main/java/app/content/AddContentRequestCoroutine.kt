package app.content

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

class AddContentRequestCoroutine(
    private val pipelineCreator: ContentPipelineNavigator,
    private val index: Int,
    private val shouldWait: Boolean,
    private val request: ContentRequest
) : suspend (CoroutineScope) -> Unit {

    /**
     * Waits for the first state with any pipeline. If the index is past that state's pipelines,
     * the request is dropped without notice.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // 1. Wait until at least one pipeline exists
        val state = pipelineCreator.pipelineState.first { it.pipelines.isNotEmpty() }

        // 2. Fetch the pipeline entry for the requested index
        val pipelineItem = state.pipelines.getOrNull(index) ?: return

        // 3. If requested, suspend until the pipeline reports a positive count
        if (shouldWait) {
            pipelineItem.pipeline.shouldWaitFlow.first { it > 0 }
        }

        // 4. A page request with a matcher is pointed at the latest existing
        // request of the pipeline that the matcher accepts
        var finalRequest = request
        val current = request
        if (current is PageRequest) {
            val matcher = (current.presentation as? Presentation.Stacked)?.matcher
            if (matcher != null) {
                // If no existing request matches, the original request is submitted unchanged.
                // Otherwise the copy differs only in its target.
                val target = pipelineItem.pipeline.requestFlow.value.lastOrNull { matcher(current, it) }
                val replacement = target?.let { current.copy(target = it) }
                if (replacement != null) {
                    finalRequest = replacement
                }
            }
        }

        // 5. Hand the request to the pipeline's input
        pipelineItem.input.submit(finalRequest)
    }
}
