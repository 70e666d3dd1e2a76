/*
 * Holds the factory function for trackers; the outer class cannot be instantiated, so callers use
 * Default.create.
 */
package app.analytics

import android.content.Context

/** Makes the app's [AnalyticsTracker]s. */
class AnalyticsFactory private constructor() {
    /** A tracker straight over the sink. */
    object Default {
        @JvmStatic
        fun create(context: Context, analytics: Analytics): AnalyticsTracker = AnalyticsTracker(context, analytics)
    }
}
