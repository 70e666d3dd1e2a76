/*
 * Holds a nullable URL that url() returns unchanged.
 */
package w5

/** A link followed inside a content stack; the container opens its URL in the active tab. */
class LinkEvent(private val url: String?) {
    fun url(): String? = url
}
