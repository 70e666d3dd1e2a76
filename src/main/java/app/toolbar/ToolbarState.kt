package app.toolbar

import M5.NoNavigation
import M5.ToolbarNavigation

/**
 * What the screen's toolbar shows: the title and the navigation button. A state with visible false keeps
 * the toolbar hidden (a page without a top bar).
 */
data class ToolbarState(
    @JvmField val title: String?,
    @JvmField val navigation: ToolbarNavigation = NoNavigation,
    @JvmField val visible: Boolean = true,
)
