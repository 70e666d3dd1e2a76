/*
 * Value types for the communicate call. forSite appends api/communicate to a site root with no
 * query parameters, adding the slash only when it is missing: roots "a" and "a/" both give
 * "a/api/communicate".
 */
package app.communicate

/** A request to the site's communicate endpoint (its messages for the user): the URL and its query. */
data class CommunicateRequest(@JvmField val url: String, @JvmField val params: Map<String, String> = emptyMap()) {
    companion object {
        /** The communicate endpoint of the site at [siteRoot] (site root + "api/communicate"). */
        @JvmStatic
        fun forSite(siteRoot: String): CommunicateRequest =
            CommunicateRequest((if (siteRoot.endsWith("/")) siteRoot else "$siteRoot/") + "api/communicate")
    }
}

/** The messages the site has for the user. */
data class CommunicateResponse(@JvmField val site: String?, @JvmField val messages: List<CommunicateMessage>)

data class CommunicateMessage(@JvmField val id: String?, @JvmField val title: String?, @JvmField val body: String?, @JvmField val date: String?)
