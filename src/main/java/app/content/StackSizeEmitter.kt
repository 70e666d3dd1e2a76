package app.content

import kotlinx.coroutines.channels.ProducerScope

// Sends each stack size into the producer scope.
internal class StackSizeEmitter(
    private val scope: ProducerScope<Int>,
) {
    suspend operator fun invoke(size: Int) {
        // send suspends while the channel buffer is full, holding back upstream collection.
        this.scope.send(size)
    }
}
