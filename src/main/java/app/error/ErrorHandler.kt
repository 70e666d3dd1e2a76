/*
 * A fun interface, so a lambda can serve as the handler.
 */
package app.error

/** Shows an error to the user; retry, when given, runs if the user asks to try again. */
fun interface ErrorHandler {
    suspend fun handle(error: Throwable, retry: (suspend () -> Unit)?)
}
