/*
 * Ties a navigation stack, its view and a runner to one scope whose SupervisorJob is a child of
 * the given scope's job. Pages are run by handing the runner this stack. Events go from send
 * through a buffered shared flow to collectors of events. close cancels the job, which ends the
 * stack's coroutines and every events collection.
 */
package app.stack

import androidx.lifecycle.ViewModel
import app.content.PageRequest
import app.content.RequestRunner
import app.ui.binding.NavigationViewModel
import j5.NavigationStack
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus

/**
 * The page stack of one tab ([tabId]) or of the content dialog ([isModal]). Its pages are run by [runner];
 * [view] is the content host that shows the top page. Pages send what the stack does not handle itself
 * (routes, links, messages) as [events]. [close] ends its coroutines and its events.
 */
class ContentStack(
    scope: CoroutineScope,
    @JvmField val isModal: Boolean,
    @JvmField val tabId: String,
    private val runner: RequestRunner,
) {
    /**
     * A child of the outer job: closing the stack leaves the outer scope running, while cancelling
     * the outer scope closes the stack.
     */
    private val job = SupervisorJob(scope.coroutineContext[Job])

    @JvmField
    val scope: CoroutineScope = scope + job

    @JvmField
    val stack = NavigationStack()

    @JvmField
    val view = NavigationViewModel()

    /** Whether the stack's tab is the one in front (the active pipeline's); a dialog's stack is in front. */
    @JvmField
    val inFront = MutableStateFlow(isModal)

    /**
     * With no collector, an emitted event is dropped. With busy collectors, up to 16 events are
     * buffered; beyond that, tryEmit returns false and the event is lost.
     */
    private val eventFlow = MutableSharedFlow<Any>(extraBufferCapacity = 16)

    val requestFlow: StateFlow<List<PageRequest>> get() = stack.requests

    /** The depth: a request that has to wait for the stack waits until it shows a page. */
    val shouldWaitFlow: Flow<Int> get() = stack.depth

    val events: Flow<Any?> = channelFlow {
        // Each collector of events forwards the shared flow until the stack's job completes, then
        // stops forwarding, which ends that collection.
        val forward = launch { eventFlow.collect { send(it) } }
        job.join()
        forward.cancel()
    }

    /**
     * True once close, or the cancellation of the outer scope, has ended the job.
     */
    val isClosed: Boolean get() = !job.isActive

    fun send(event: Any) {
        eventFlow.tryEmit(event)
    }

    suspend fun run(request: PageRequest): ViewModel? = runner.run(request, this)

    fun opensPage(request: PageRequest): Boolean = runner.opensPage(request)

    fun close() {
        job.cancel()
    }

    override fun toString(): String = "ContentStack(tab=$tabId, modal=$isModal, depth=${stack.depth.value})"
}
