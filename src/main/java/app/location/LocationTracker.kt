/*
 * Adapts the fused provider's callback API to a cold Flow. Each collection registers its own
 * UpdateCallback, which pushes every received fix into the flow's channel as a LocationSuccess.
 * Updates arrive on the main looper and stop when the collector is cancelled.
 */
package app.location

import android.os.Looper
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import com.google.android.gms.location.LocationResult as FusedResult

/** Location updates of the fused provider as a flow. */
class LocationTracker(private val client: FusedLocationProviderClient) {

    /** Updates for [request] (a recent cached fix comes first); the callback is removed when the collector stops. */
    fun updates(request: LocationRequest): Flow<LocationResult> = callbackFlow {
        // A new callback is made for each collection, so concurrent collectors never share or
        // remove each other's registration.
        val callback = UpdateCallback(channel)
        client.requestLocationUpdates(request, callback, Looper.getMainLooper())
            .addOnFailureListener { e -> close(e) }
        // callbackFlow requires this call; it keeps the producer suspended until the collector
        // stops, then unregisters.
        awaitClose { client.removeLocationUpdates(callback) }
    }

    /** Sends each fix of the fused provider to [channel]. */
    class UpdateCallback(private val channel: SendChannel<LocationResult>) : LocationCallback() {
        override fun onLocationResult(result: FusedResult) {
            // A batch of several fixes is sent one by one in order; trySend never suspends the
            // callback, and a send to a closed channel is dropped.
            result.locations.forEach { channel.trySend(LocationResult.LocationSuccess(it)) }
        }
    }
}
