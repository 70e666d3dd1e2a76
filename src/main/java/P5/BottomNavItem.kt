/*
 * One bottom-bar tab as a MenuItemViewModel. click hands the item itself to the onClick given at
 * construction; toString shows only index, id and title.
 */
package P5

import app.viewmodel.MenuItemViewModel

/**
 * An item of the bottom navigation bar: a tab with its [title] and icons. [click] hands the item to
 * [onClick]; while [shouldWait] is set, the tab is selected only once its pipeline shows a page.
 */
class BottomNavItem(
    override val index: Int,
    @JvmField val id: String?,
    @JvmField val title: String?,
    @JvmField val icon: Int?,
    @JvmField val selectedIcon: Int?,
    private val onClick: (MenuItemViewModel) -> Any?,
) : MenuItemViewModel {
    /**
     * Volatile because MenuViewModel reads it in a coroutine that may run on another thread than
     * the one setting it.
     */
    @Volatile
    var shouldWait: Boolean = false

    fun click() {
        onClick(this)
    }

    override fun toString(): String = "BottomNavItem($index, $id, $title)"
}
