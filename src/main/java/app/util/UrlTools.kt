/*
 * Holds the MIME types the app shows itself and cuts URLs down to their site root.
 */
package app.util

import java.net.URI
import java.net.URISyntaxException

object UrlTools {
    /** MIME types the app shows itself; other types of a page link open outside the app. */
    @JvmField
    val mimeTypes: Set<String> = setOf(
        "text/html", "application/xhtml+xml", "text/plain",
        "image/png", "image/jpeg", "image/gif", "image/webp", "image/svg+xml",
    )

    /**
     * The root URL of the site a URL belongs to: a site `<id>` lives under `.../sites/<id>/`, so
     * `http://host/sites/main/news?x=1` gives `http://host/sites/main/`. Null for other URLs.
     */
    @JvmStatic
    fun extractSite(url: String): String? {
        val uri = try {
            URI(url.trim())
        } catch (e: URISyntaxException) {
            return null
        }
        // Relative URLs, opaque ones such as mailto URLs, and URLs without an authority give null.
        if (!uri.isAbsolute || uri.isOpaque || uri.rawAuthority == null) return null
        val segments = uri.rawPath.orEmpty().split('/')
        val index = segments.indexOf("sites")
        // Only the first sites segment counts, and /sites or /sites/ with no id gives null.
        if (index < 0 || index + 1 >= segments.size || segments[index + 1].isEmpty()) return null
        return "${uri.scheme}://${uri.rawAuthority}${segments.subList(0, index + 2).joinToString("/")}/"
    }
}
