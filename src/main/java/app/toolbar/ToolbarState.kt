package app.toolbar

import M5.NoNavigation
import M5.ToolbarNavigation
import app.renvitro.RenviTro
import app.usermenu.UserMenuModel

/**
 * What the screen's toolbar shows: the title, the navigation button, the user-menu button (none
 * without [userMenu]), the navigation-menu button (none without [navigationMenu]) and the tab's top bar
 * image (none without [image]). A state with visible false keeps the toolbar hidden (a page without a top bar).
 */
data class ToolbarState(
    @JvmField val title: String?,
    @JvmField val navigation: ToolbarNavigation = NoNavigation,
    @JvmField val visible: Boolean = true,
    @JvmField val userMenu: UserMenuModel? = null,
    @JvmField val image: RenviTro? = null,
    @JvmField val navigationMenu: NavigationMenuButton? = null,
)
