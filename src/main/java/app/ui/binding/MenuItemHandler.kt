/*
 * Called with any picked item; what it returns is left to the implementation.
 */
package app.ui.binding

/**
 * Opens an item the user picked in a menu popup (a footer link, [app.links.Link]); the container's
 * LiveDataUpdater is the one the user menu is given.
 */
interface MenuItemHandler {
    operator fun invoke(item: Any?): Any?
}
