// Lazy initialisers of the menu rows that the build merged into one class, picked by an int:
// 2 = the link of a navigation-menu row.
package app.menu

import app.links.Link
import app.links.LinkParser
import app.ui.binding.NavigationMenuLinkViewModel

/**
 * owner must be a NavigationMenuLinkViewModel. The cast runs on every invoke, and the URL is
 * parsed again on each call rather than kept.
 */
class NavigationFunction(private val owner: Any, private val selector: Int) : () -> Link? {
    init {
        // Any selector but 2 throws IllegalArgumentException at construction.
        require(selector == 2) { "NavigationFunction selector $selector" }
    }

    /** The row's link; null when its URL is missing or no URL. */
    override fun invoke(): Link? = LinkParser.parse((owner as NavigationMenuLinkViewModel).menuLink.linkUrl)
}
