package app.main

import app.content.ContentPipelineNavigator
import app.navigation.TabSelection
import kotlinx.coroutines.flow.first

/** The app's tabs: the tab pipelines of [navigator] and the selected one. */
class TabManager(private val navigator: ContentPipelineNavigator) {
    @JvmField
    val selectedTab: Lazy<TabSelection> = lazy { TabSelection(navigator) }

    /** The index of the tab [tabId]; null when no pipeline shows that tab. */
    fun indexOf(tabId: String): Int? =
        navigator.pipelineState.value.pipelines.indexOfFirst { it.pipeline.tabId == tabId }.takeIf { it >= 0 }

    /** Suspends until the tab at [index] is the selected one. */
    suspend fun waitForTabChange(index: Int) {
        navigator.pipelineState.first { it.activePipelineIndex == index }
    }
}
