/*
 * Reacts to each selected index by building a ContentRequest and handing it, with the tab index,
 * to switchTab. The tab configuration and the home URL are read as current StateFlow values at
 * each selection.
 */
package X4

import app.api.TabConfiguration
import app.api.TabbedContent
import app.content.ContentRequest
import app.renvitro.RenviTroFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Switches tabs as they are selected ([selections], tab indices): on a tabbed site the selected tab opens
 * at its root URL; a site without tabs opens its home URL ([homeConfig]) with no tab to select.
 */
class TabSwitcher(
    scope: CoroutineScope,
    private val homeConfig: StateFlow<String?>,
    private val tabConfig: StateFlow<TabConfiguration?>,
    selections: Flow<Int>,
    private val switchTab: (Int?, ContentRequest?) -> Unit,
) {
    init {
        // Collection starts at construction and lasts as long as scope does.
        selections.onEach(::select).launchIn(scope)
    }

    private fun select(index: Int) {
        val tabs = (tabConfig.value as? TabbedContent)?.tabInfos
        // With three tabs, index 5 gives no URL and so switchTab(5, null); without tabs, the index
        // is dropped and the home URL is used.
        val url = if (tabs != null) tabs.getOrNull(index)?.rootUrl else homeConfig.value
        val request = url?.let(RenviTroFactory::create)?.let { ContentRequest(it) }
        switchTab(if (tabs != null) index else null, request)
    }
}
