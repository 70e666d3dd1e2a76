/*
 * Implements both pipeline creators. eventSink sorts stack events into three callbacks, and
 * bindingProvider keeps one StackBinding per stack in bindings, dropping it when the stack's job
 * completes. create assembles the content dialog's pipeline from these pieces in order: stack,
 * binding, input.
 */
package c5

import app.pipeline.PipelineCreator
import app.pipeline.PipelineEventCollector
import app.pipeline.PipelineInput
import app.pipeline.StartPage
import app.renvitro.RenviTro
import j5.RouteTable
import app.stack.ContentStack
import app.stack.StackBinding
import app.stack.StackController
import app.stack.StackSource
import j5.Route
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Builds content pipelines: the stack from [pipelineProvider] (the container's createContentStack), its
 * binding and its input. Events of the stacks go to the app: routes to [onRoute], messages to
 * [onMessage], anything else (links, launches, redirects) to [onEvent]. The binding of each stack is kept
 * in [bindings]; the view models of the pages in [pageModels].
 */
open class ContentStackManager(
    override val scope: CoroutineScope,
    override val pipelineProvider: (Boolean, String) -> ContentStack,
    private val onRoute: (Route) -> Any?,
    private val onEvent: (Any) -> Any?,
    private val bindings: RouteTable,
    private val pageModels: RouteTable,
    private val onMessage: (StackEvents.Message) -> Any?,
) : ContentRequestPipelineCreator, PipelineCreator {

    /**
     * Route is checked before Message; anything else, StackEvents.Load included, goes to onEvent.
     */
    override val eventSink: (Any) -> Unit = { event ->
        when (event) {
            is Route -> onRoute(event)
            is StackEvents.Message -> onMessage(event)
            else -> onEvent(event)
        }
    }

    /** The binding of [stack]: the same one each time it is asked for, until the stack closes. */
    override fun bindingProvider(stack: ContentStack): StackBinding =
        synchronized(bindings) {
            // Holding the lock across the lookup and the put means two threads asking for one
            // stack get the same binding.
            bindings.get(stack) as StackBinding? ?: StackSource(stack, pageModels)
                .let { source -> StackBinding(source, StackController(source)) }
                .also { binding ->
                    bindings.put(stack, stack, binding)
                    // If the job has already completed, the handler runs at once and removes the
                    // entry just added.
                    stack.scope.coroutineContext[Job]?.invokeOnCompletion {
                        bindings.remove(stack)
                        pageModels.retain(emptyList(), stack)
                    }
                }
        }

    override fun createInput(source: StackSource, url: RenviTro?): PipelineInput = PipelineInput(source, StartPage(url))

    /** The pipeline of the content dialog: a modal stack without a start page. */
    override fun create(): ContentRequestPipeline {
        // The dialog flag is set, the string is empty and the input gets a null URL.
        val stack = pipelineProvider(true, "")
        val binding = bindingProvider(stack)
        val input = createInput(binding.source, null)
        // Null events are dropped. The collection runs in the manager's scope rather than the
        // stack's, so it lasts until that scope ends.
        stack.events.filterNotNull().onEach(PipelineEventCollector(this, input, eventSink)).launchIn(scope)
        return ContentRequestPipeline(stack, input, binding.controller, input.startPage)
    }
}
