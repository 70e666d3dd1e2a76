package app.content

/** How a page request joins its stack. */
sealed class Presentation {
    /** On top of the stack. */
    object Push : Presentation()

    /**
     * Back on the latest page of the stack that [matcher] accepts (given the new request and a page of the
     * stack), when there is one; otherwise on top.
     */
    class Stacked(@JvmField val matcher: (PageRequest, ContentRequest) -> Boolean) : Presentation()
}
