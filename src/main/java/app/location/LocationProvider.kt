/*
 * Wraps the real location sources in a Flow. Each collection of locate first ensures the
 * permission and emits a PermissionDenied error if it is refused; otherwise it delegates to the
 * Play services provider or to the platform one. Any other failure upstream becomes a single
 * UnknownException error, while cancellation passes through.
 */
package app.location

import android.app.Activity
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import provider.PlatformLocationProvider

/**
 * The app's location source: checks the permission, then asks Google Play services' fused provider,
 * or the platform LocationManager where Play services are missing.
 */
class LocationProvider(
    private val permissions: LocationPermissions,
    getActivity: suspend () -> Activity,
) : LocationSource {
    /**
     * Both providers are built on first use, so a device without Play services never creates the
     * fused one.
     */
    private val platform by lazy { PlatformLocationProvider(permissions.context) }
    private val playServices by lazy { PlayServicesLocationProvider(permissions.context, getActivity, permissions.lifecycleEvents) }

    override fun locate(query: LocationQuery): Flow<LocationResult> = flow {
        if (!permissions.ensureGranted()) {
            emit(LocationResult.LocationError(LocationException.PermissionDeniedException.instance))
        } else {
            // The choice is made anew each time the flow is collected.
            emitAll((if (hasPlayServices()) playServices else platform).locate(query))
        }
    }.catch { e ->
        if (e is CancellationException) throw e
        emit(LocationResult.LocationError(LocationException.UnknownException(e)))
    }

    private fun hasPlayServices(): Boolean = try {
        GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(permissions.context) == ConnectionResult.SUCCESS
    } catch (e: RuntimeException) {
        // A runtime failure of the availability check counts as no Play services, so the platform
        // provider is used.
        false
    }
}
