package app.content

import kotlinx.coroutines.CoroutineScope

// Coroutine body of ContentRequestRunner.handleResponse that runs the runner's response handler.
internal class HandleResponseCoroutine(
    private val runner: ContentRequestRunner,
) {
    /**
     * Suspends until the response handler's process call returns.
     */
    suspend operator fun invoke(coroutineScope: CoroutineScope) {
        runner.responseHandler.process()
    }
}
