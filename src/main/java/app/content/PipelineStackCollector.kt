package app.content

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.collect

// Collects the stack sizes of the active pipeline of each pipeline state.
internal class PipelineStackCollector(
    private val scope: ProducerScope<Int>,
) {
    suspend operator fun invoke(pageState: PipelineState) {
        // A state with no active pipeline, or a stack without sizes, sends nothing.
        val pipeline = pageState.activePipelineOf() ?: return
        val emitter = StackSizeEmitter(scope)
        (pipeline.stack.sizes ?: return)
            .collect { size -> emitter(size) }
    }
}
