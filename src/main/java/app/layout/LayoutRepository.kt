/*
 * Keeps one PageLayout per page url in a concurrent map and routes posted messages to it; a second
 * set for the same url replaces the first. dispatch is true exactly when a layout is found,
 * because the Unit result of onMessage is then non-null.
 */
package app.layout

/** The native sides of the pages shown, by page url; a page's messages go to the layout kept for it. */
class LayoutRepository {
    private val layouts = java.util.concurrent.ConcurrentHashMap<String, PageLayout>()

    operator fun set(url: String, layout: PageLayout) {
        layouts[url] = layout
    }

    /** Hands [message] to the layout of [url]; false when no layout is kept for it. */
    fun dispatch(url: String, message: String): Boolean = layouts[url]?.onMessage(message) != null
}
