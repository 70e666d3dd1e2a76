/*
 * Loads are awaited in the caller's coroutine, so they are applied in the order the stack emits
 * them. Every other event gets its own coroutine in creator.scope, so the order among those events
 * is not guaranteed.
 */
package app.pipeline

import c5.ContentRequestPipelineCreator
import c5.StackEvents
import kotlinx.coroutines.launch

/**
 * Handles the events of one pipeline's stack: loads go to its [input], the rest to [sink], run in the
 * creator's scope so that a slow handler does not hold up the stack.
 */
class PipelineEventCollector(
    private val creator: ContentRequestPipelineCreator,
    private val input: PipelineInput,
    private val sink: (Any) -> Unit,
) : suspend (Any) -> Unit {
    override suspend fun invoke(event: Any) {
        when (event) {
            is StackEvents.Load -> input.submit(event.request)
            else -> creator.scope.launch { sink(event) }
        }
    }
}
