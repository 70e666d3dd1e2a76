package app.navigation

/** An entry of the app's navigation as the screen shows it: its [title]. */
data class NavigationEntry(@JvmField val title: String?)
