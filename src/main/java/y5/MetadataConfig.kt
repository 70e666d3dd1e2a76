/*
 * Resolves each key from the manifest bundle first and otherwise from the defaults map, then
 * converts the raw value to a string, a flag or an int.
 */
package y5

import android.os.Bundle

/**
 * The app's settings from the manifest's `<meta-data>` ([metaData]), with the values of [defaults] (a
 * Bundle or a Map, asked for once) for the keys the manifest does not set. Flags may be written as
 * booleans or as the strings "true" / "false".
 */
class MetadataConfig(defaults: () -> Any?, private val metaData: Bundle?) {
    /**
     * Built on the first miss only. Bundle keys are read one by one, Map keys are turned into
     * strings, and any other result, null included, gives an empty map.
     */
    private val fallback: Map<String, Any?> by lazy {
        when (val values = defaults()) {
            is Bundle -> values.keySet().associateWith { @Suppress("DEPRECATION") values.get(it) }
            is Map<*, *> -> values.entries.associate { (key, value) -> key.toString() to value }
            else -> emptyMap()
        }
    }

    /**
     * containsKey, not a null check, decides: a key present in the manifest with a null value
     * yields null rather than the default.
     */
    private fun value(key: String): Any? =
        if (metaData?.containsKey(key) == true) @Suppress("DEPRECATION") metaData.get(key) else fallback[key]

    fun string(key: String): String? = value(key)?.toString()

    /**
     * " TRUE " gives true and "yes" gives false, while a number or a missing key gives default.
     */
    fun flag(key: String, default: Boolean = false): Boolean = when (val value = value(key)) {
        is Boolean -> value
        is String -> value.trim().equals("true", ignoreCase = true)
        else -> default
    }

    /**
     * Numbers are truncated, so 3.9 gives 3; " 12 " gives 12 and "x" gives null.
     */
    fun int(key: String): Int? = when (val value = value(key)) {
        is Number -> value.toInt()
        is String -> value.trim().toIntOrNull()
        else -> null
    }

    /** Whether the session cookies are cleared when the app's task goes. */
    val aggressiveSessionCookieClearance: Boolean get() = flag(AGGRESSIVE_COOKIE_CLEARANCE)

    companion object {
        const val AGGRESSIVE_COOKIE_CLEARANCE = "IsEnabledAggressiveSessionCookieClearance"
    }
}
