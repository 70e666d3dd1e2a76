/*
 * Builds the shared parameters once, at construction, and adds them to every event before it
 * reaches the sink.
 */
package app.analytics

import android.content.Context
import android.os.Build
import y5.Logger

/**
 * Sends events to [analytics] with the parameters every event carries: the app's package and
 * version and the Android release.
 */
class AnalyticsTracker(context: Context, private val analytics: Analytics) : Logger {
    private val common: Map<String, String> = run {
        val app = context.applicationContext ?: context
        @Suppress("DEPRECATION")
        val version = runCatching { app.packageManager.getPackageInfo(app.packageName, 0).versionName }.getOrNull()
        mapOf("app" to app.packageName, "app_version" to (version ?: ""), "os_release" to (Build.VERSION.RELEASE ?: ""))
    }

    override fun log(event: String, params: Map<String, String>) {
        // In the plus the event's own params win, so an event can override app, app_version or
        // os_release.
        analytics.logEvent(event, common + params)
    }

    fun track(event: AnalyticsEvent) = log(event.name, event.params)
}
