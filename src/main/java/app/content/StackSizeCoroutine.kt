package app.content

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.collect

// Coroutine body that sends the stack sizes of the active pipeline into the producer scope.
internal class StackSizeCoroutine(
    private val owner: ContentEventHandler,
) {
    suspend operator fun invoke(scope: ProducerScope<Int>) {
        val collector = PipelineStackCollector(scope)
        // Each state's sizes flow must complete before the next state is collected.
        owner.multi
            .pipelineStates
            .collect { pageState -> collector(pageState) }
    }
}
