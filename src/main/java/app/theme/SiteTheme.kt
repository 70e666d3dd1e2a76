/*
 * Reads the site config's theme object into nullable ARGB colours and a non-blank top-bar image
 * URL, parsing each colour string with color.
 */
package app.theme

import app.json.JsonUtil
import com.fasterxml.jackson.databind.JsonNode

/**
 * The site's colours (ARGB, null when the site config gives none or an unreadable one) and its top-bar
 * image, from the `siteTheme` object of the site config.
 */
data class SiteTheme(
    @JvmField val primaryColor: Int?,
    @JvmField val secondaryColor: Int?,
    @JvmField val accentColor: Int?,
    @JvmField val topBarImageUrl: String?,
) {
    companion object {
        /** The theme of a site config without a `siteTheme`. */
        @JvmField val DEFAULT = SiteTheme(null, null, null, null)

        @JvmStatic
        fun fromJson(node: JsonNode) = SiteTheme(
            color(JsonUtil.getString("primaryColor", node)),
            color(JsonUtil.getString("secondaryColor", node)),
            color(JsonUtil.getString("accentColor", node)),
            JsonUtil.getString("topBarImageURL", node)?.takeIf { it.isNotBlank() },
        )

        /** "#RRGGBB" (opaque) or "#AARRGGBB" to an ARGB int. */
        @JvmStatic
        fun color(text: String?): Int? {
            // Null input gives null; surrounding spaces and one leading "#" are dropped.
            val hex = text?.trim()?.removePrefix("#") ?: return null
            // Text that is not hexadecimal gives null.
            val value = hex.toLongOrNull(16) ?: return null
            // Six digits get full alpha, e.g. "#FF8800" becomes 0xFFFF8800; eight digits keep
            // their own alpha; any other length, such as "#F80", gives null.
            return when (hex.length) {
                6 -> (0xFF000000L or value).toInt()
                8 -> value.toInt()
                else -> null
            }
        }
    }
}
