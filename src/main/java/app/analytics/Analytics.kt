/*
 * Declares the sink that trackers send named events with string parameters to, plus a nested sink
 * that only writes each event to the log at info level.
 */
package app.analytics

import timber.log.Timber

/** The analytics sink the app reports its events to (an outside service in a release build). */
interface Analytics {
    fun logEvent(name: String, params: Map<String, String>)

    /** The sink that writes the events to the app's log. */
    object Log : Analytics {
        override fun logEvent(name: String, params: Map<String, String>) {
            Timber.i("analytics %s %s", name, params)
        }
    }
}

/** One analytics event: its name and parameters. */
data class AnalyticsEvent(@JvmField val name: String, @JvmField val params: Map<String, String> = emptyMap())
