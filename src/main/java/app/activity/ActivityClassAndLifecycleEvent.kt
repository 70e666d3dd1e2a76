package app.activity

import android.app.Activity
import androidx.lifecycle.Lifecycle

/** A lifecycle event of one of the app's activities. */
data class ActivityClassAndLifecycleEvent(
    @JvmField val activityClass: Class<out Activity>,
    @JvmField val event: Lifecycle.Event,
)
