/*
 * Implementations receive raw message strings; parsing them is left to each layout.
 */
package app.layout

/** The native side of a page: it takes the messages the page's JavaScript posts (JSON strings). */
interface PageLayout {
    fun onMessage(message: String)
}
