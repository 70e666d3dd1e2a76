/*
 * A single-method fun interface, so a Kotlin lambda can be passed as an Action.
 */
package app.task

/** A deferred piece of work. */
fun interface Action {
    fun perform()
}
