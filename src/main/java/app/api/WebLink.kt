/*
 * Splits a menu link URL into the fields the app acts on: the reserved _renvitro_ query parameters
 * become typed fields, and the other parameters are kept as they are.
 */
package app.api

import renvitro.RenviTroCreator

/**
 * A menu link's URL taken apart: [type] (`_renvitro_type`), whether it leaves the site ([external]),
 * the [module] and [page] it names (the last two path segments), its own query [parameters], the
 * [title] to show (`_renvitro_title`), [path], the login [scopes] it needs (`_renvitro_scopes`, comma
 * separated), where it opens ([target], `_renvitro_navigationparent`), its load [timeout] in seconds
 * (`_renvitro_timeout`), whether it needs a login ([authenticated], `_renvitro_authenticated=1`),
 * whether it reloads an open page ([refresh], `_renvitro_refresh=1`) and its [anchor] (fragment).
 */
data class WebLink(
    @JvmField val type: String?,
    @JvmField val external: Boolean,
    @JvmField val module: String?,
    @JvmField val page: String?,
    @JvmField val parameters: Map<String, List<String>>,
    @JvmField val title: String?,
    @JvmField val path: String?,
    @JvmField val scopes: List<String>,
    @JvmField val target: String?,
    @JvmField val timeout: Int?,
    @JvmField val authenticated: Boolean,
    @JvmField val refresh: Boolean,
    @JvmField val anchor: String?,
) {
    object Factory {
        /** The parts of [url] (relative URLs resolve against the app's base URL). */
        @JvmStatic
        fun create(url: String): WebLink {
            // A string that RenviTroCreator cannot parse throws IllegalArgumentException, so
            // callers never get a half-filled WebLink.
            val link = RenviTroCreator.create(url) ?: throw IllegalArgumentException("Not a URL: $url")
            // Empty segments from leading, trailing or doubled slashes are dropped, so
            // /news/index/ gives module news and page index; a path with one segment leaves module
            // null.
            val segments = link.getPath()?.split('/')?.filter { it.isNotEmpty() }.orEmpty()
            // Scopes " a, ,b" become [a, b], and a non-numeric timeout becomes null. Both flags
            // are true only for exactly "1". The anchor is taken from the raw url text and is null
            // when there is no # or nothing follows it.
            return WebLink(
                type = link.kind(),
                external = link.isExternal(),
                module = segments.getOrNull(segments.size - 2),
                page = segments.lastOrNull(),
                parameters = link.queryParameters().filterKeys { !it.startsWith("_renvitro_") },
                title = link.title(),
                path = link.getPath(),
                scopes = link.param("_renvitro_scopes")?.split(',')?.map { it.trim() }?.filter { it.isNotEmpty() }.orEmpty(),
                target = link.param("_renvitro_navigationparent"),
                timeout = link.param("_renvitro_timeout")?.toIntOrNull(),
                authenticated = link.param("_renvitro_authenticated") == "1",
                refresh = link.param("_renvitro_refresh") == "1",
                anchor = url.substringAfter('#', "").ifEmpty { null },
            )
        }
    }
}
