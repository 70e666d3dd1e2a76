package app.content

import M5.ToolbarViewModel
import app.main.TabState
import j5.NavigationStack
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.StateFlow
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
 * back button above the first page). The web content of the active tab is found and run with the rest:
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
    private val scope = scope + Dispatchers.Main

    @JvmField
    val toolbar = ToolbarViewModel()

    @Suppress("UNCHECKED_CAST")
    fun init() {
        pipelineState.map { it.activePipelineIndex }.distinctUntilChanged()
            .onEach(ContentIndexUpdater(this, null) as suspend (Int) -> Unit)
            .launchIn(scope)
        pipelineState.onEach { state ->
            state.pipelines.forEachIndexed { index, pipeline -> pipeline.pipeline.inFront.value = index == state.activePipelineIndex }
        }.launchIn(scope)
        scope.launch {
            pipelineState.map { it.activeContent()?.navigationStack }.distinctUntilChanged { old, new -> old === new }
                .collectLatest { stack -> if (stack != null) updateToolbar(toolbar, stack) }
        }
    }

    /** Follows the depth of [stack] into [toolbar] until cancelled. */
    @Suppress("UNCHECKED_CAST")
    suspend fun updateToolbar(toolbar: ToolbarViewModel, stack: NavigationStack) {
        stack.depth.collect {
            withContext(Dispatchers.Main, ToolbarUpdateAction(toolbar, stack, null) as suspend CoroutineScope.() -> Any?)
        }
    }
}
