package app.toolbar

import app.screen.NavigationMenuViewModel

/** The toolbar's navigation-menu button: its [label]; a tap opens or closes the list of [menu]. */
data class NavigationMenuButton(@JvmField val label: String?, @JvmField val menu: NavigationMenuViewModel)
