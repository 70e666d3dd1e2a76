/*
 * Supplies locations from LocationManager as flows. locate picks an enabled provider for the query
 * and streams its updates, turning a missing provider or a SecurityException into a LocationError.
 * getLocation takes the first success from updates. updates registers a listener on the main
 * looper and removes it, together with the last-known job, when collection ends.
 */
package provider

import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import app.location.LocationCallbackListener
import app.location.LocationException
import app.location.LocationQuery
import app.location.LocationResult
import app.location.LocationSource
import app.location.RemoveUpdatesAction
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

/** Locations from the platform's LocationManager (used where Google Play services are missing). */
class PlatformLocationProvider(private val context: Context) : LocationSource {

    /**
     * The enabled provider for [query] (gps first for high accuracy, network first otherwise), then
     * its updates; ProviderDisabled when none is on, PermissionDenied when the app may not read them.
     */
    override fun locate(query: LocationQuery): Flow<LocationResult> = flow {
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val order = listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)
        // The order sets the preference, e.g. highAccuracy tries gps then network, otherwise
        // network then gps; a provider must exist on the device and be enabled.
        val provider = (if (query.highAccuracy) order else order.reversed())
            .firstOrNull { manager.allProviders.contains(it) && manager.isProviderEnabled(it) }
        if (provider == null) {
            emit(LocationResult.LocationError(LocationException.ProviderDisabledException(null)))
        } else {
            emitAll(updates(manager, provider, query))
        }
    }.catch { e ->
        if (e !is SecurityException) throw e
        // Only SecurityException, which LocationManager raises without location permission,
        // becomes PermissionDenied; other failures are rethrown.
        emit(LocationResult.LocationError(LocationException.PermissionDeniedException(e)))
    }

    /** The next location [provider] gives. */
    suspend fun getLocation(manager: LocationManager, provider: String): Location =
        updates(manager, provider, LocationQuery()).filterIsInstance<LocationResult.LocationSuccess>().first().location

    /**
     * Updates of [provider], starting with its last known location when that is recent enough; the
     * listener is removed when the collector stops.
     */
    fun updates(manager: LocationManager, provider: String, query: LocationQuery): Flow<LocationResult> = callbackFlow {
        // The last known fix is sent from a child job, which the close action also receives; it
        // counts only if its age is at most maxAgeMillis, e.g. a 30 s old fix under a 60000 ms
        // limit is sent.
        val lastKnown = launch {
            val location = manager.getLastKnownLocation(provider)
            if (location != null && ageMillis(location) <= query.maxAgeMillis) {
                send(LocationResult.LocationSuccess(location))
            }
        }
        // Values that are not a Location are ignored; trySend drops an update the channel cannot
        // take instead of blocking the main looper.
        val listener = LocationCallbackListener { location: Any? ->
            if (location is Location) trySend(LocationResult.LocationSuccess(location))
        }
        manager.requestLocationUpdates(provider, 0L, 0f, listener, Looper.getMainLooper())
        awaitClose { RemoveUpdatesAction(lastKnown, manager, listener).invoke() }
    }

    /**
     * Both times come from the elapsed-realtime clock, so the age ignores wall-clock changes;
     * dividing nanoseconds by 1,000,000 gives milliseconds.
     */
    private fun ageMillis(location: Location): Long =
        (SystemClock.elapsedRealtimeNanos() - location.elapsedRealtimeNanos) / 1_000_000
}
