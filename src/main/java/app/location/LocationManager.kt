/*
 * Runs one timed lookup per call through a fresh LocationProviderLocationRepository and reduces
 * its result to a Location or null. Errors are logged at info level together with their cause.
 */
package app.location

import android.location.Location
import timber.log.Timber

/** The app's current-location service (the sites request sends the position it gives). */
class LocationManager(
    private val source: LocationSource,
    private val timeoutMillis: Long = DEFAULT_TIMEOUT_MILLIS,
) {
    /** The device's position now, or null (with the reason logged) when it cannot be had. */
    suspend fun currentLocation(query: LocationQuery = LocationQuery()): Location? =
        when (val result = LocationProviderLocationRepository(source, query, timeoutMillis).getLocationResult()) {
            is LocationResult.LocationSuccess -> result.location
            is LocationResult.LocationError -> {
                Timber.i(result.error, "No current location")
                null
            }
            else -> null
        }

    companion object {
        /**
         * 15 000 ms, that is 15 seconds, before the lookup gives up with a timeout error.
         */
        const val DEFAULT_TIMEOUT_MILLIS = 15_000L
    }
}
