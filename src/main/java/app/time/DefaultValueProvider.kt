/*
 * Supplies the fixed 30-second fallback timeout for content requests.
 */
package app.time

/** The default waiting times of the app (a Koin single). */
class DefaultValueProvider {
    /** How long a content request may take before it fails, when the request names no timeout. */
    fun requestTimeoutSeconds(): Int = REQUEST_TIMEOUT_SECONDS

    companion object {
        const val REQUEST_TIMEOUT_SECONDS = 30
    }
}
