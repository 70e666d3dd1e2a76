/*
 * attempt counts the delays handed out so far. Both methods lock the instance, so all threads
 * share one count.
 */
package app.network

/**
 * Growing retry delays: [initialDelayMs], then doubled each time up to [maxDelayMs], for at most
 * [maxAttempts] attempts; [reset] starts over after a success.
 */
class Backoff(
    private val maxAttempts: Int,
    private val initialDelayMs: Long = 1_000,
    private val maxDelayMs: Long = 60_000,
) {
    private var attempt = 0

    /** The delay before the next attempt, or null when all attempts are used. */
    @Synchronized
    fun nextDelay(): Long? {
        if (attempt >= maxAttempts) return null
        // With maxAttempts 8 the delays are 1000, 2000, 4000, 8000, 16000 and 32000 ms, then 60000
        // twice, then null. Capping the shift at 20 keeps Long shl, which uses only the low six
        // bits of the shift, from wrapping back to small delays.
        val delay = (initialDelayMs shl attempt.coerceAtMost(20)).coerceAtMost(maxDelayMs)
        attempt++
        return delay
    }

    @Synchronized
    fun reset() {
        attempt = 0
    }
}
