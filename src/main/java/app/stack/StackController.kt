/*
 * Passes reload straight to the stack source, which runs the top page again.
 */
package app.stack

/** Control of the page a stack shows. */
class StackController(private val source: StackSource) {
    fun reload() = source.reload()
}
