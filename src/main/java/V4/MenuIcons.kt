/*
 * Maps a tab's icon name to the pair of drawables the bottom bar shows; MenuIcon holds a tab's
 * plain and selected drawables.
 */
package V4

import welbemex.kurogo.R

/** The drawable of a menu icon, plain and selected. */
class MenuIcon(@JvmField val icon: Int, @JvmField val selectedIcon: Int)

/** The bottom navigation icons by the icon name of a tab. */
object MenuIcons {
    /**
     * Four names are known; Map.get returns null for any other name, so that tab gets no icon from
     * this map.
     */
    @JvmField
    val icons: Map<String, MenuIcon> = mapOf(
        "home" to MenuIcon(R.drawable.ic_tab_home, R.drawable.ic_tab_home_selected),
        "news" to MenuIcon(R.drawable.ic_tab_news, R.drawable.ic_tab_news_selected),
        "events" to MenuIcon(R.drawable.ic_tab_events, R.drawable.ic_tab_events_selected),
        "messaging" to MenuIcon(R.drawable.ic_tab_messaging, R.drawable.ic_tab_messaging_selected),
    )
}
