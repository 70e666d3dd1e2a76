/*
 * Wraps a content target as a request that a stack can hold as a page. A page is itself a
 * ContentRequest and a ContentTarget, so it can be the parent of another request or the target of
 * another page. The base ContentRequest gets its URL from urlOf, which resolves the target before
 * the page object exists. The companion's of turns any ContentRequest into a page and reuses one
 * that already is a page.
 */
package app.content

import app.api.ContentRequestOptions
import app.renvitro.RenviTro
import app.renvitro.RenviTroFactory
import w5.ContentTarget

/**
 * A page of a stack: what it shows ([target]: a URL, a start page, or a page already on the stack to go
 * back to), how it joins the stack ([presentation]) and what asked for it ([requestOrigin]).
 */
data class PageRequest(
    @JvmField val target: ContentTarget,
    @JvmField val pageOptions: ContentRequestOptions,
    @JvmField val requestOrigin: RequestOrigin,
    val presentation: Presentation = Presentation.Push,
    @JvmField val parent: ContentRequest? = null,
) : ContentRequest(urlOf(target), pageOptions, parent), ContentTarget {

    /** The form Java callers use for a call with defaulted arguments; a null argument takes its default. */
    constructor(
        target: ContentTarget,
        options: ContentRequestOptions,
        origin: RequestOrigin,
        presentation: Presentation?,
        parent: ContentRequest?,
        @Suppress("UNUSED_PARAMETER") defaults: Int,
    ) : this(target, options, origin, presentation ?: Presentation.Push, parent)

    /**
     * Answers ContentTarget with the wrapped target rather than with this page.
     */
    override fun getTarget(): ContentTarget = target

    /**
     * Reads the URL string from the wrapped target each time it is asked.
     */
    override fun getUrl(): String? = target.getUrl()

    override fun toString(): String = "PageRequest(url=$url, presentation=${presentation.javaClass.simpleName})"

    companion object {
        /** [request] as a page: itself when it is one, else a page for its URL. */
        @JvmStatic
        fun of(request: ContentRequest): PageRequest = request as? PageRequest
            ?: PageRequest(request.url, request.options, RequestOrigin.Requested(request), Presentation.Push, request.parentRequest)

        /**
         * Runs inside the superclass constructor call, so it works only from its argument. Throws
         * IllegalArgumentException when the target is neither a RenviTro nor a request and the
         * factory gives nothing for its URL.
         */
        private fun urlOf(target: ContentTarget): RenviTro = when (target) {
            is RenviTro -> target
            is ContentRequest -> target.url
            else -> RenviTroFactory.create(target.getUrl()) ?: throw IllegalArgumentException("No URL for $target")
        }
    }
}
