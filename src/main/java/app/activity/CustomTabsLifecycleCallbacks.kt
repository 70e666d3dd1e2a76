/*
 * Application-wide callbacks that follow one activity through an ActivityTracker: construction
 * attaches the activity unless the tracker already follows it, and each callback checks
 * isTracking, so other activities' events are ignored. Pausing reports left, and destruction
 * detaches before the callbacks unregister themselves.
 */
package app.activity

import android.app.Activity
import android.app.Application
import android.os.Bundle
import app.session.ActivityTracker

/**
 * Registered while a Custom Tab opened from [activity] is shown: tells [tracker] when the activity
 * goes out of view and when the user is back in it, then unregisters itself (also when the activity
 * is destroyed first).
 */
class CustomTabsLifecycleCallbacks(
    activity: Activity,
    private val tracker: ActivityTracker,
) : Application.ActivityLifecycleCallbacks {
    private val application: Application = activity.application

    init {
        if (!tracker.isTracking(activity)) tracker.attach(activity)
    }

    override fun onActivityPaused(activity: Activity) {
        if (tracker.isTracking(activity)) tracker.left()
    }

    override fun onActivityResumed(activity: Activity) {
        // Unregistering depends on the tracker's answer, so a resume for which resumed returns
        // false leaves the callbacks registered for a later resume.
        if (tracker.isTracking(activity) && tracker.resumed()) finish()
    }

    override fun onActivityDestroyed(activity: Activity) {
        if (tracker.isTracking(activity)) {
            tracker.detach()
            finish()
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit

    override fun onActivityStarted(activity: Activity) = Unit

    override fun onActivityStopped(activity: Activity) = Unit

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit

    private fun finish() = application.unregisterActivityLifecycleCallbacks(this)
}
