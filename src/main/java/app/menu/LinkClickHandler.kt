/*
 * Has a single abstract method, so a Kotlin lambda can implement it.
 */
package app.menu

import app.links.Link

/** What a click on a navigation-menu row does with the row's link. */
fun interface LinkClickHandler {
    fun invoke(link: Link)
}
