/*
 * The delays start at 1000 ms and are capped at 60000 ms.
 */
package app.network

object BackoffFactory {
    /** A [Backoff] of at most [maxAttempts] attempts with the default delays. */
    @JvmStatic
    fun create(maxAttempts: Int) = Backoff(maxAttempts)
}
