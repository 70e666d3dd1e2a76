/*
 * Describes one content request: its URL, options, the request it came from, an optional origin
 * URL and what asked for it. The options default to ones built from the URL's string form.
 * origin() checks an explicit originUrl first, then the parent's origin recursively, then the
 * request's own URL. Example: request B opened from A, neither with an originUrl, reports A's URL
 * as its origin.
 */
package app.content

import app.api.ContentRequestOptions
import app.renvitro.RenviTro
import w5.ContentTarget

/**
 * A request to show the content at [url] (subtypes: page requests of a pipeline, navigation
 * requests). [parentRequest] is the request it was opened from, [originUrl] the URL first asked for
 * when this request stands for another one (a redirect), [source] what asked for it.
 */
open class ContentRequest @JvmOverloads constructor(
    @JvmField val url: RenviTro,
    @JvmField val options: ContentRequestOptions = ContentRequestOptions(url.asString()),
    @JvmField val parentRequest: ContentRequest? = null,
    @JvmField val originUrl: RenviTro? = null,
    @JvmField val source: Source = Source.LINK,
) : app.url.KgoRequest {
    /**
     * The form Java callers use for a call with defaulted arguments: [defaults] is the compiled mask
     * of the defaulted ones, which arrive as null, so a null argument takes its default.
     */
    constructor(
        url: RenviTro,
        options: ContentRequestOptions,
        parentRequest: ContentRequest?,
        originUrl: RenviTro?,
        source: Source?,
        @Suppress("UNUSED_PARAMETER") defaults: Int,
    ) : this(url, options, parentRequest, originUrl, source ?: Source.LINK)

    enum class Source { LINK, MENU, INTENT }

    /**
     * The target defaults to the URL itself; subclasses may override it.
     */
    open fun getTarget(): ContentTarget? = url

    /** The URL of the request (as the web request reads it). */
    val renviTro: RenviTro get() = url

    /** The URL the request chain started from. */
    fun origin(): RenviTro = originUrl ?: parentRequest?.origin() ?: url

    /**
     * Only the concrete class name, URL and source are printed, so log lines for subclasses still
     * name their kind.
     */
    override fun toString(): String = "${javaClass.simpleName}(url=$url, source=$source)"
}
