/*
 * Declares the navigation entry points that menus and pages call: opening a menu link, and two
 * single-method interfaces, one for opening a page URL and one for fetching the menus by
 * suspending.
 */
package app.dependencies

import app.api.MenusApiResponse
import app.links.Link

/** The app-wide dependencies as the menus and the page view models see them. */
interface EntryPointDependencies2 {
    /** Opens [link] where the user is (a menu footer link). */
    fun showMenu(link: Link)

    /** Opens a URL a page asks for. */
    fun interface PageViewLayoutProvider {
        fun open(url: String)
    }

    /** The menus of the site the app shows, once there are some. */
    fun interface MenuLayoutProvider {
        suspend fun menus(): MenusApiResponse
    }
}
