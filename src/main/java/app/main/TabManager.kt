/*
 * Wraps the navigator for tab selection: a lazily made TabSelection, a state flow of requested
 * indices, and a suspending wait until the navigator's active pipeline matches.
 */
package app.main

import app.content.ContentPipelineNavigator
import app.navigation.TabSelection
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first

/** The app's tabs: the tab pipelines of [navigator] and the selected one; [tabIndex] finds a tab by its id. */
class TabManager(private val navigator: ContentPipelineNavigator, private val tabIndex: (String) -> Any?) {
    /**
     * The TabSelection is created on first access of value, not together with the manager.
     */
    @JvmField
    val selectedTab: Lazy<TabSelection> = lazy { TabSelection(navigator) }

    /** A tab index asked for, for the tab switcher (X4.TabSwitcher) to select; null when none is. */
    @JvmField
    val selection = MutableStateFlow<Int?>(null)

    /** The index of the tab [tabId]; null when no pipeline shows that tab. */
    fun indexOf(tabId: String): Int? = tabIndex(tabId) as Int?

    /** Suspends until the tab at [index] is the selected one. */
    suspend fun waitForTabChange(index: Int) {
        // Returns on the first pipeline state whose active index equals index.
        navigator.pipelineState.first { it.activePipelineIndex == index }
    }
}
