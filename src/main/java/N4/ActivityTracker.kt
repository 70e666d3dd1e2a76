/*
 * Wraps an ActivityProvider. activityEvents is the provider's shared flow, read once at
 * construction. getActivity suspends in the provider until it has a current activity.
 */
package N4

import android.app.Activity
import app.activity.ActivityClassAndLifecycleEvent
import app.activity.ActivityProvider
import kotlinx.coroutines.flow.SharedFlow

/** The app's activities as the app-wide dependencies hand them on: the current one, and their lifecycle events. */
class ActivityTracker(@JvmField val provider: ActivityProvider) {
    @JvmField
    val activityEvents: SharedFlow<ActivityClassAndLifecycleEvent> = provider.activityEvents

    /** The current activity, once there is one. */
    suspend fun getActivity(): Activity = provider.getActivity()
}
