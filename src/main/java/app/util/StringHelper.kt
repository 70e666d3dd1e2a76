/*
 * Null-tolerant text checks that Java can call as static methods.
 */
package app.util

object StringHelper {
    @JvmStatic
    fun isNotEmpty(text: String?): Boolean = !text.isNullOrEmpty()

    /** The text, or null when it is missing or blank. */
    @JvmStatic
    fun nonBlankOrNull(text: String?): String? = text?.takeUnless { it.isBlank() }
}
