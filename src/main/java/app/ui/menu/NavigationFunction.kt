package app.ui.menu

import app.links.LinkParser
import app.ui.binding.NavigationMenuLinkViewModel

/**
 * A navigation-menu row's lazy values, picked by kind as the build merged them. Kind 2 is the row's
 * link: its linkUrl parsed (null when it has none or it is no URL).
 */
class NavigationFunction(private val source: Any, private val kind: Int) : () -> Any? {
    init {
        require(kind == 2) { "NavigationFunction kind $kind" }
    }

    override fun invoke(): Any? = LinkParser.parse((source as NavigationMenuLinkViewModel).menuLink.linkUrl)
}
