/*
 * Implementations supply only getStartUrl; getUrl defaults to returning it.
 */
package w5

/** A pipeline's start page; as a request target its URL is the start URL. */
interface PageDescriptor : ContentTarget {
    fun getStartUrl(): String?

    override fun getUrl(): String? = getStartUrl()
}
