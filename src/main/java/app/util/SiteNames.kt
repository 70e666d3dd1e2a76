package app.util

import java.net.URLDecoder

object SiteNames {
    private val siteRoot = Regex("/sites/([^/?#]+)/?$")

    /** The site name (id) of a site root URL from [UrlTools.extractSite]; null for other URLs. */
    @JvmStatic
    fun resolve(siteUrl: String?): String? =
        siteUrl?.let { siteRoot.find(it) }?.groupValues?.get(1)?.let { URLDecoder.decode(it, "UTF-8") }
}
