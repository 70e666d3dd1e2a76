/*
 * Wraps a map of named strings. flag counts only true or 1, after trimming and lower-casing, so "
 * TRUE " is set, yes is not, and a missing name gives the default.
 */
package app.site

/** The `settings` of a site config: named values the site gives the app. */
data class SiteSettings(@JvmField val values: Map<String, String>) {
    operator fun get(name: String): String? = values[name]

    /** The setting [name] read as a flag ("true" or "1"); [default] when the site does not set it. */
    fun flag(name: String, default: Boolean = false): Boolean =
        values[name]?.trim()?.lowercase()?.let { it == "true" || it == "1" } ?: default
}
