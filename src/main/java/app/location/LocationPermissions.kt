/*
 * Checks and requests the location permission. ensureGranted returns at once when the permission
 * is already granted. Otherwise it requests it over the activity from activityProvider, waits for
 * that activity class's next ON_RESUME in lifecycleEvents and reads the permission state again.
 * The public context and lifecycleEvents fields are reused by the location providers.
 */
package app.location

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import app.activity.ActivityClassAndLifecycleEvent
import app.activity.ActivityProvider
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first

/** The app's location permission (fine or coarse), asked for over the current activity. */
class LocationPermissions(
    @JvmField val context: Context,
    private val activityProvider: ActivityProvider,
    @JvmField val lifecycleEvents: Flow<ActivityClassAndLifecycleEvent>,
) {
    /**
     * Either permission is enough, so coarse location alone makes this true.
     */
    fun isGranted(): Boolean = PERMISSIONS.any {
        ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
    }

    /** True when granted, after asking the user if needed; the answer is read when the activity resumes. */
    suspend fun ensureGranted(): Boolean {
        if (isGranted()) return true
        val activity = activityProvider.getActivity()
        coroutineScope {
            // Started undispatched so collection of lifecycleEvents begins before
            // requestPermissions below, and a resume that follows the dialog is not missed by
            // listening late.
            val resumed = async(start = CoroutineStart.UNDISPATCHED) {
                lifecycleEvents.first { it.event == Lifecycle.Event.ON_RESUME && it.activityClass == activity.javaClass }
            }
            ActivityCompat.requestPermissions(activity, PERMISSIONS, REQUEST_CODE)
            resumed.await()
        }
        // The result comes from the permission state after the resume, not from the request's
        // callback, so a denial and a coarse-only grant are both read the same way.
        return isGranted()
    }

    private companion object {
        const val REQUEST_CODE = 47
        val PERMISSIONS = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    }
}
