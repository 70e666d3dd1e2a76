package app.location

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeoutOrNull

/** One location lookup of [query] from [source], given up after [timeoutMillis]. */
class LocationProviderLocationRepository(
    private val source: LocationSource,
    private val query: LocationQuery,
    private val timeoutMillis: Long,
) {
    /** The first location or error of the lookup; a Timeout error when none came in time. */
    suspend fun getLocationResult(): LocationResult =
        withTimeoutOrNull(timeoutMillis) { source.locate(query).first() }
            ?: LocationResult.LocationError(LocationException.TimeoutException.instance)
}
