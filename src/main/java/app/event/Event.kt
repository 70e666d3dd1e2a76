/*
 * Wraps a value for single delivery: the first read gets it, later reads get null, while
 * peekContent always returns it.
 */
package app.event

/** A value meant to be handled once, such as a page to load or a scroll reset. */
class Event<out T>(private val content: T) {
    /**
     * Set by the first read; it is never cleared, so delivery cannot repeat.
     */
    private var handled = false

    /** The content the first time it is asked for, null after that. */
    @Synchronized
    fun getContentIfNotHandled(): T? {
        // The method is synchronized, so two threads reading at once still get the content only
        // once.
        if (handled) return null
        handled = true
        return content
    }

    /** Same as getContentIfNotHandled. */
    fun consume(): T? = getContentIfNotHandled()

    /** The content, whether handled or not. */
    fun peekContent(): T = content
}
