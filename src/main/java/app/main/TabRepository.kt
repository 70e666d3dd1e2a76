/*
 * Keeps each URL's markup in a concurrent map. keep overwrites earlier markup for the same URL,
 * and page returns null for a URL never kept.
 */
package app.main

import java.util.concurrent.ConcurrentHashMap

/** The markup of the pages the tabs loaded, by URL: what a page shows when it cannot be loaded again. */
class TabRepository {
    private val pages = ConcurrentHashMap<String, String>()

    fun page(url: String): String? = pages[url]

    fun keep(url: String, html: String) {
        pages[url] = html
    }
}
