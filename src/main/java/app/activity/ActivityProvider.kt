/*
 * Registers one set of lifecycle callbacks on the application at construction and keeps two
 * outputs: a state flow with the last activity created, started or resumed, and a shared flow of
 * every lifecycle event as class and event pairs. The current activity is cleared only when that
 * same activity is destroyed, so destroying an older one leaves a newer one in place. Callers
 * either suspend until an activity is present or read it without waiting.
 */
package app.activity

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first

/**
 * Follows the app's activities: [getActivity] suspends until one exists (created and not yet
 * destroyed, the latest started one first), [activityEvents] tells their lifecycle events.
 */
class ActivityProvider(application: Application) {
    private val current = MutableStateFlow<Activity?>(null)
    /**
     * tryEmit never suspends: with no replay and 64 slots of extra buffer, an event is dropped
     * when a subscriber lags that far behind, and events sent while nobody subscribes are not
     * kept.
     */
    private val events = MutableSharedFlow<ActivityClassAndLifecycleEvent>(extraBufferCapacity = 64)

    val activityEvents: SharedFlow<ActivityClassAndLifecycleEvent> = events

    init {
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                current.value = activity
                emit(activity, Lifecycle.Event.ON_CREATE)
            }

            override fun onActivityStarted(activity: Activity) {
                current.value = activity
                emit(activity, Lifecycle.Event.ON_START)
            }

            override fun onActivityResumed(activity: Activity) {
                current.value = activity
                emit(activity, Lifecycle.Event.ON_RESUME)
            }

            override fun onActivityPaused(activity: Activity) = emit(activity, Lifecycle.Event.ON_PAUSE)

            override fun onActivityStopped(activity: Activity) = emit(activity, Lifecycle.Event.ON_STOP)

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit

            override fun onActivityDestroyed(activity: Activity) {
                current.compareAndSet(activity, null)
                emit(activity, Lifecycle.Event.ON_DESTROY)
            }
        })
    }

    /** The current activity, once there is one. */
    suspend fun getActivity(): Activity = current.filterNotNull().first()

    /** The current activity, if there is one now. */
    fun currentActivity(): Activity? = current.value

    private fun emit(activity: Activity, event: Lifecycle.Event) {
        events.tryEmit(ActivityClassAndLifecycleEvent(activity.javaClass, event))
    }
}
