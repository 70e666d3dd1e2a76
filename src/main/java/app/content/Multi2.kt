/*
 * Watches the navigator's pipeline state on the main thread and keeps the tab host in step with
 * it. init must be called once to start the collectors. One reacts to each new active index, and
 * one marks only the active pipeline's stack as in front. One handles returns to a tab, one reruns
 * the page when the offline message clears, one relays activity lifecycle events to the page, and
 * one ties the toolbar to the active stack's depth. All of them live in the host's scope.
 */
package app.content

import M5.ToolbarViewModel
import app.main.TabState
import app.ui.binding.WebContentController
import app.ui.binding.WebContentViewModel
import j5.NavigationStack
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.coroutines.withContext

/**
 * The tab host beside the navigator: it shows the active pipeline's tab ([viewModel]), brings that tab's
 * stack to the front (the others leave it) and keeps [toolbar] in step with the active pipeline's stack (a
 * back button above the first page). The page shown on the active pipeline ([getWebContent]) hears when the
 * app's screen pauses and resumes, runs again when the device is back online, and runs again when its tab
 * comes back to the front if its config asks for it and the tab is not [Tab.retained]. The web content of the active tab is found and run with the rest:
 * the [selectedTab], the [offlineMessage], the [activities], the [requests] factory, the [settings] and
 * the [pageModels] store (the container's event state store).
 */
class Multi2(
    scope: CoroutineScope,
    @JvmField val pipelineState: StateFlow<PipelineState>,
    @JvmField val viewModel: TabState,
    @JvmField val selectedTab: (() -> Any?)? = null,
    @JvmField val offlineMessage: StateFlow<String>? = null,
    @JvmField val activities: app.activity.ActivityProvider? = null,
    @JvmField val requests: ContentRequestFactory? = null,
    @JvmField val settings: app.settings.AppSettings? = null,
    @JvmField val pageModels: app.state.StateStore? = null,
) {
    /**
     * Every collector launched from init runs on the main dispatcher because of this scope.
     */
    private val scope = scope + Dispatchers.Main

    @JvmField
    val toolbar = ToolbarViewModel()

    /** A tab of the host; it is [retained] while its stack has gone past its start page (its page is then kept). */
    class Tab(@JvmField val retained: Boolean)

    /** The tabs, one per pipeline, as of the last tab selection. */
    @JvmField
    @Volatile
    var tabs: List<Tab> = emptyList()

    /** The web content shown on the active pipeline, if it shows a web page. */
    fun getWebContent(): WebContentController? {
        // No active pipeline, such as an index past the list, gives null.
        val active = pipelineState.value.activeContent() ?: return null
        // Only a stack whose current view event is a WebContentViewModel yields a controller; any
        // other event gives null.
        val page = active.pipeline.view.events.value as? WebContentViewModel ?: return null
        return WebContentController(page.model, active.controller)
    }

    @Suppress("UNCHECKED_CAST")
    fun init() {
        // distinctUntilChanged keeps repeated states with the same index from triggering the index
        // handler twice.
        pipelineState.map { it.activePipelineIndex }.distinctUntilChanged()
            .onEach(ContentIndexUpdater(this, null) as suspend (Int) -> Unit)
            .launchIn(scope)
        // Runs on every state, so inFront is true only for the stack at the active index. With
        // index 1 of three pipelines, only the second stack is in front.
        pipelineState.onEach { state ->
            state.pipelines.forEachIndexed { index, pipeline -> pipeline.pipeline.inFront.value = index == state.activePipelineIndex }
        }.launchIn(scope)
        // A tab that comes back to the front: its page runs again when its config asks for it.
        pipelineState.map { it.activePipelineIndex }.distinctUntilChanged().drop(1)
            .mapNotNull {
                // drop(1) skips the index current when collection starts, so this runs only on a
                // real switch. tabs is rebuilt at each switch: a tab is retained when its stack
                // depth is above 1, so depths [1, 3] give retained false, true.
                tabs = pipelineState.value.pipelines.map { Tab(it.navigationStack.depth.value > 1) }
                // No active pipeline, or no view event, drops the switch before the handler.
                pipelineState.value.activeContent()?.pipeline?.view?.events?.value
            }
            .onEach(SelectionChangeHandler(this, null) as suspend (Any) -> Unit)
            .launchIn(scope)
        // Back online: the page shown (perhaps the offline message) runs again.
        offlineMessage?.map { it == null }?.distinctUntilChanged()?.drop(1)?.filter { it }?.map { }
            ?.onEach(JobCancelHandler(this, null) as suspend (Unit) -> Unit)?.launchIn(scope)
        // The app's screen pauses and resumes: the page shown hears pagehide / pageshow.
        activities?.activityEvents?.let { events ->
            flow<Any?> { events.collect(LifecycleEventCollector(PageVisibilityCollector<Any?>(this))) }
                .onEach(ScriptEvaluationHandler(this, null) as suspend (Any?) -> Unit)
                .launchIn(scope)
        }
        // collectLatest cancels the previous stack's depth collection when the active stack
        // changes, so the toolbar follows one stack at a time.
        scope.launch {
            // Stacks are compared by identity, so a new state carrying the same stack object does
            // not restart the depth collection.
            pipelineState.map { it.activeContent()?.navigationStack }.distinctUntilChanged { old, new -> old === new }
                .collectLatest { stack -> if (stack != null) updateToolbar(toolbar, stack) }
        }
    }

    /** Follows the depth of [stack] into [toolbar] until cancelled. */
    @Suppress("UNCHECKED_CAST")
    suspend fun updateToolbar(toolbar: ToolbarViewModel, stack: NavigationStack) {
        // Runs until the depth flow completes or the caller is cancelled; here collectLatest
        // cancels it on a stack change.
        stack.depth.collect {
            // Each depth emission runs ToolbarUpdateAction on the main thread. The action is given
            // the toolbar and stack, not the emitted value.
            withContext(Dispatchers.Main, ToolbarUpdateAction(toolbar, stack, null) as suspend CoroutineScope.() -> Any?)
        }
    }
}
