/*
 * Exercises LocationProvider and the classes that use it against Robolectric's shadow location
 * manager, without starting the app. Platform callbacks arrive on the main looper, so onMainLooper
 * runs the suspending lookup on IO while the test thread keeps idling the looper. On each round,
 * whileWaiting can feed in a location or a lifecycle event. A permission request resolves only
 * after an ON_RESUME for the activity is emitted on the lifecycle flow that LocationPermissions
 * receives.
 */
package app.location

import android.Manifest
import android.app.Activity
import android.content.Context
import android.location.Location
import android.os.Looper
import android.os.SystemClock
import androidx.lifecycle.Lifecycle
import app.activity.ActivityClassAndLifecycleEvent
import app.activity.ActivityProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import android.location.LocationManager as PlatformManager

@RunWith(RobolectricTestRunner::class)
class LocationTest {
    private val app = RuntimeEnvironment.getApplication()
    private val activities = ActivityProvider(app)
    /**
     * The extra buffer lets tryEmit succeed even while a collector is busy, where an unbuffered
     * flow would return false and drop the event.
     */
    private val lifecycle = MutableSharedFlow<ActivityClassAndLifecycleEvent>(extraBufferCapacity = 4)
    /**
     * The activity lambda is evaluated on use, so it sees activities created later inside a test.
     */
    private val source = LocationProvider(LocationPermissions(app, activities, lifecycle)) { activities.getActivity() }
    private val platform = shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as PlatformManager)

    /** Runs [block] off the main thread while the main looper delivers the platform's callbacks. */
    private fun <T> onMainLooper(block: suspend () -> T, whileWaiting: () -> Unit = {}): T {
        // A fresh scope on IO keeps the lookup off the test thread, which must stay free to pump
        // the main looper; blocking it would stall every callback.
        val job = CoroutineScope(Dispatchers.IO).async { block() }
        while (!job.isCompleted) {
            whileWaiting()
            shadowOf(Looper.getMainLooper()).idle()
            // The short sleep keeps the loop from spinning while the lookup waits between
            // callbacks.
            Thread.sleep(5)
        }
        // The job has completed by now, so await returns its value at once or rethrows its
        // exception.
        return runBlocking { job.await() }
    }

    @Test
    fun currentLocationFromThePlatformProvider() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        platform.setProviderEnabled(PlatformManager.GPS_PROVIDER, false)
        platform.setProviderEnabled(PlatformManager.NETWORK_PROVIDER, true)
        val fix = Location(PlatformManager.NETWORK_PROVIDER).apply {
            latitude = 44.47
            longitude = -73.21
            elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        }
        val location = onMainLooper({ LocationManager(source).currentLocation() }) {
            // A location is simulated only once a listener exists, since the shadow delivers only
            // to listeners registered at that moment and an earlier one would be lost.
            if (platform.getLocationUpdateListeners(PlatformManager.NETWORK_PROVIDER).isNotEmpty()) platform.simulateLocation(fix)
        }
        assertEquals(44.47, location!!.latitude, 0.0)
        // the listener is removed once the lookup has its fix
        assertTrue(platform.getLocationUpdateListeners(PlatformManager.NETWORK_PROVIDER).isEmpty())
    }

    @Test
    fun lookupErrors() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
        platform.setProviderEnabled(PlatformManager.GPS_PROVIDER, false)
        platform.setProviderEnabled(PlatformManager.NETWORK_PROVIDER, false)
        // With both providers off, the error comes back without waiting on any callback, so a
        // plain runBlocking is enough here.
        val disabled = runBlocking { LocationProviderLocationRepository(source, LocationQuery(), 1_000).getLocationResult() }
        assertTrue((disabled as LocationResult.LocationError).error is LocationException.ProviderDisabledException)

        // a provider that gives nothing in time
        platform.setProviderEnabled(PlatformManager.NETWORK_PROVIDER, true)
        // The provider is on but no location is ever sent, so the 50 ms limit runs out and the
        // result must equal the shared timeout error.
        val late = onMainLooper({ LocationProviderLocationRepository(source, LocationQuery(), 50).getLocationResult() })
        assertEquals(LocationResult.LocationError(LocationException.TimeoutException.instance), late)
        // The same timeout through LocationManager gives null instead of an error result.
        assertNull(onMainLooper({ LocationManager(source, 50).currentLocation() }))
    }

    @Test
    fun permissionAskedThenDenied() {
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // The activity is set up before the lookup, so there is an activity to ask for the
        // permission.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val result = onMainLooper({ LocationProviderLocationRepository(source, LocationQuery(), 5_000).getLocationResult() }) {
            // the user answers the permission dialog and the activity resumes
            if (shadowOf(activity).lastRequestedPermission != null) {
                // The resume is emitted on every round once the request has been made; emitting it
                // again does no harm to the check.
                lifecycle.tryEmit(ActivityClassAndLifecycleEvent(activity.javaClass, Lifecycle.Event.ON_RESUME))
            }
        }
        // assertSame requires the shared denied instance itself, not just an equal error.
        assertSame(LocationException.PermissionDeniedException.instance, (result as LocationResult.LocationError).error)
    }
}
