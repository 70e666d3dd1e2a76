/*
 * Exposes one factory, Request, that wraps the given matcher in a Presentation.Stacked, so callers
 * can build a stacked presentation without naming the subtype.
 */
package app.content

/** How a page request joins its stack: a [Presentation]. */
interface HelloRequestSupport {
    companion object {
        /** Back on the page the matcher accepts, when it is on the stack (else on top). */
        @JvmStatic
        @Suppress("FunctionName")
        fun Request(matcher: Function2<Nothing, Nothing, Any?>): Presentation = Presentation.Stacked(matcher)
    }
}
