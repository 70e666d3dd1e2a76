/*
 * A sealed choice of how a page enters its stack: a plain push, or a return to an earlier page
 * that a matcher picks.
 */
package app.content

/** How a page request joins its stack. */
sealed class Presentation : HelloRequestSupport {
    /** On top of the stack. */
    object Push : Presentation()

    /**
     * Back on the latest page of the stack that the matcher accepts (given the new request and a page of
     * the stack), when there is one; otherwise on top. The matcher may be a Java Function2 such as
     * [CurrentUrlMatcher].
     */
    class Stacked(match: Function2<Nothing, Nothing, Any?>) : Presentation() {
        /**
         * The matcher comes in with Nothing parameter types so Java functions fit. The cast is
         * unchecked, so nothing is verified until the matcher is called.
         */
        @Suppress("UNCHECKED_CAST")
        @JvmField
        val matcher = match as (PageRequest, ContentRequest) -> Boolean
    }
}
