package app.time

/** The time source of content stack entries (one shared instance). */
class ClockSource {
    /** Wall-clock time in milliseconds since the epoch. */
    fun now(): Long = System.currentTimeMillis()
}
