/*
 * request stores a callback under its key and then asks the activity. onResult, given the answer
 * for a permission name, removes that callback and calls it once.
 */
package app.requests

import android.app.Activity
import androidx.core.app.ActivityCompat

/**
 * The runtime-permission requests the app makes of an activity: one pending callback per key (the
 * permission's name), which gets whether the permission was granted.
 */
class PermissionRequests {
    private val pending = HashMap<RequestKey, (Boolean) -> Unit>()

    /** Whether no request is pending under [key]. */
    fun isNotPending(key: RequestKey): Boolean = synchronized(pending) { key !in pending }

    /** Asks [activity] for the permission of [key]; [callback] gets the answer. */
    fun request(key: RequestKey, activity: Activity, callback: (Boolean) -> Unit) {
        // A second request for the same key replaces the first callback, which is then never
        // called.
        synchronized(pending) { pending[key] = callback }
        // key.request must be a String permission name, or the cast throws.
        ActivityCompat.requestPermissions(activity, arrayOf(key.request as String), REQUEST_CODE)
    }

    /** The activity's answer for [permission]. */
    fun onResult(permission: String, granted: Boolean) {
        // The callback runs outside the lock, and an answer with no pending key is ignored.
        synchronized(pending) { pending.remove(RequestKey(permission)) }?.invoke(granted)
    }

    private companion object {
        /**
         * Every request uses the same code, so answers are matched by permission name.
         */
        const val REQUEST_CODE = 0x5045
    }
}
