/*
 * Turns bottom-bar clicks into pipeline selections inside the navigator's scope, so a click
 * returns at once and the selection follows in a coroutine.
 */
package V4

import app.content.ContentPipelineNavigator
import app.content.select
import app.navigation.BottomNavigationViewModel
import app.viewmodel.MenuItemViewModel
import P5.BottomNavItem
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * The bottom menu: its bar ([bottomNavigation]) and the selection of a tab. Choosing an item selects the
 * pipeline at its index; choosing the active one again takes that tab back to its start page.
 */
class MenuViewModel(
    private val navigator: ContentPipelineNavigator,
    @JvmField val bottomNavigation: BottomNavigationViewModel,
) {
    fun onClickSelectedMenuItem(item: MenuItemViewModel) {
        navigator.scope.launch {
            // Only a BottomNavItem can wait; any other MenuItemViewModel is selected at once.
            if ((item as? BottomNavItem)?.shouldWait == true) {
                // The tab is shown once its pipeline has a page.
                val pipeline = navigator.pipelineState.value.pipelines.getOrNull(item.index) ?: return@launch
                // Suspends until shouldWaitFlow emits a value above 0: 0 keeps waiting, 1 lets the
                // selection go on. If no such value comes, the tab is never selected.
                pipeline.pipeline.shouldWaitFlow.first { it > 0 }
            }
            navigator.select(item.index, true, false)
        }
    }
}
