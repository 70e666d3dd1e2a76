package app.toolbar

import M5.NoNavigation
import M5.ToolbarNavigation
import app.usermenu.UserMenuModel

/**
 * What the screen's toolbar shows: the title, the navigation button and the user-menu button (none
 * without [userMenu]). A state with visible false keeps the toolbar hidden (a page without a top bar).
 */
data class ToolbarState(
    @JvmField val title: String?,
    @JvmField val navigation: ToolbarNavigation = NoNavigation,
    @JvmField val visible: Boolean = true,
    @JvmField val userMenu: UserMenuModel? = null,
)
