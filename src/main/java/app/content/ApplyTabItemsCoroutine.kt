/*
 * Turns a tab list into bottom-navigation entries: each tab's icon, id and title become a
 * ModuleInfo paired with the tab's badge. The handler's tab list is set first, then the bar is
 * configured with the entries in the same order.
 */
package app.content

import V4.MenuEntry
import app.navigation.ContentTabItem
import kotlinx.coroutines.CoroutineScope

/** Shows [items] in the bottom navigation: one entry per tab, its badge as the entry's state. */
class ApplyTabItemsCoroutine(
    private val handler: ContentEventHandler,
    private val items: List<ContentTabItem>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val entries = items.mapTo(ArrayList()) { item ->
            MenuEntry(ModuleInfo(item.tab.icon, item.tab.id, item.tab.title), item.badge)
        }
        handler.tabs.value = items.map { it.tab }
        handler.configureBottomNavigation(entries)
    }
}
