package app.api

/**
 * Options of a content request: the URL as it was asked for, the title to show until the page gives
 * its own, and a load timeout.
 */
data class ContentRequestOptions @JvmOverloads constructor(
    @JvmField val url: String? = null,
    @JvmField val title: String? = null,
    @JvmField val timeoutSeconds: Int? = null,
) {
    /**
     * The form Java callers use for a call with defaulted arguments: [defaults] is the compiled mask
     * of the defaulted ones, which arrive as null (the defaults).
     */
    constructor(url: String?, title: String?, timeoutSeconds: Int?, @Suppress("UNUSED_PARAMETER") defaults: Int) :
        this(url, title, timeoutSeconds)
}
