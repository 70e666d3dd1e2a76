/*
 * Turns the query options into a fused-provider LocationRequest with a fixed update interval.
 */
package app.location

import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.Priority

/**
 * What a location lookup asks for: [highAccuracy] prefers satellite positions over network ones, and
 * a last known position younger than [maxAgeMillis] is good enough.
 */
data class LocationQuery(
    @JvmField val highAccuracy: Boolean = false,
    @JvmField val maxAgeMillis: Long = 2 * 60 * 1000L,
) {
    /** The fused-provider request for this query. */
    fun toLocationRequest(): LocationRequest =
        LocationRequest.Builder(
            if (highAccuracy) Priority.PRIORITY_HIGH_ACCURACY else Priority.PRIORITY_BALANCED_POWER_ACCURACY,
            UPDATE_INTERVAL_MILLIS,
        ).setMaxUpdateAgeMillis(maxAgeMillis).build()

    private companion object {
        // Updates are requested every 5 000 ms; with the default maxAgeMillis of 120 000 ms, a
        // cached fix up to two minutes old may be delivered first.
        const val UPDATE_INTERVAL_MILLIS = 5_000L
    }
}
