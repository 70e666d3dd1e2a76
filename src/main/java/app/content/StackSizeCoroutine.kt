package app.content

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.collectLatest

// Coroutine body that sends the stack sizes of the active pipeline into the producer scope.
internal class StackSizeCoroutine(
    private val owner: ContentEventHandler,
) {
    suspend operator fun invoke(scope: ProducerScope<Int>) {
        val collector = PipelineStackCollector(scope)
        // A new state stops following the sizes of the previous state's pipeline.
        owner.multi
            .pipelineStates
            .collectLatest { pageState -> collector(pageState) }
    }
}
