/*
 * locate first checks the device's location settings for the query's request. If the check fails
 * but can be resolved, requestResolution starts a ResolutionRequest over the current activity. At
 * the same time it waits for that activity class to resume, checks the settings again and passes
 * the result to pendingRequest.finish. Only when the settings pass does the flow stream fused
 * updates through LocationTracker; otherwise it emits one ProviderDisabled error.
 * requestEnableLocationService writes the shared settingsRequest, which the re-check reads, so
 * those calls must run in that order.
 */
package app.location

import android.app.Activity
import android.content.Context
import androidx.lifecycle.Lifecycle
import app.activity.ActivityClassAndLifecycleEvent
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.tasks.Task
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import resolution.ResolutionRequest
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Locations from Google Play services' fused provider. When the device's location settings do not
 * allow a lookup, the user is asked (over the current activity) to turn location on; the answer is
 * read when that activity resumes.
 */
class PlayServicesLocationProvider(
    private val context: Context,
    private val getActivity: suspend () -> Activity,
    private val lifecycleEvents: Flow<ActivityClassAndLifecycleEvent>,
) : LocationSource {
    /** The settings dialog being shown; cleared by its [ResolutionListener]. */
    @JvmField
    var pendingRequest: ResolutionRequest? = null

    /**
     * The last settings request checked; the re-check on resume repeats it.
     */
    private var settingsRequest: LocationSettingsRequest? = null

    override fun locate(query: LocationQuery): Flow<LocationResult> = flow {
        val request = query.toLocationRequest()
        // Suspends for the settings check and, when needed, for the user's answer in the settings
        // dialog.
        if (requestEnableLocationService(this@PlayServicesLocationProvider, request)) {
            emitAll(LocationTracker(LocationServices.getFusedLocationProviderClient(context)).updates(request))
        } else {
            // The settings cannot be met, or the user did not fix them: the flow emits one error
            // and completes.
            emit(LocationResult.LocationError(LocationException.ProviderDisabledException(null)))
        }
    }.catch { e ->
        if (e !is SecurityException) throw e
        emit(LocationResult.LocationError(LocationException.PermissionDeniedException(e)))
    }

    /** Whether the location settings allow [request]; a [ResolvableApiException] when the user can fix them. */
    private suspend fun checkSettings(request: LocationSettingsRequest): Boolean = try {
        // Any settings failure surfaces as the exception of the awaited task.
        LocationServices.getSettingsClient(context).checkLocationSettings(request).await()
        true
    } catch (e: ResolvableApiException) {
        throw e
    } catch (e: ApiException) {
        // The settings fail in a way the user cannot fix.
        false
    }

    companion object {
        const val REQUEST_CODE_ENABLE_LOCATION = 46

        /** True when the location settings allow [request], after asking the user when they can be fixed. */
        @JvmStatic
        suspend fun requestEnableLocationService(service: PlayServicesLocationProvider, request: LocationRequest?): Boolean {
            // A null request checks the settings for a default LocationQuery, that is balanced
            // power and a two-minute maximum age.
            val settings = LocationSettingsRequest.Builder()
                .addLocationRequest(request ?: LocationQuery().toLocationRequest())
                .build()
            // Stored before the check so that a later resolution can run the same check again.
            service.settingsRequest = settings
            return try {
                service.checkSettings(settings)
            } catch (e: ResolvableApiException) {
                // Only a fixable failure reaches the dialog; a failure that cannot be resolved has
                // already returned false.
                requestResolution(service, e)
            }
        }

        /**
         * Shows the settings dialog for [problem] over the current activity and suspends until the
         * activity resumes; true when the settings then allow the lookup.
         */
        @JvmStatic
        suspend fun requestResolution(service: PlayServicesLocationProvider, problem: ResolvableApiException?): Boolean {
            // With nothing to show, the settings count as not enabled.
            if (problem == null) return false
            val activity = service.getActivity()
            return coroutineScope {
                // Started undispatched so the watcher is listening for the resume before the
                // dialog starts below.
                val answer = launch(start = CoroutineStart.UNDISPATCHED) {
                    service.lifecycleEvents.first { it.event == Lifecycle.Event.ON_RESUME && it.activityClass == activity.javaClass }
                    val resolved = try {
                        // A check that still fails, even a resolvable one, counts as false; a
                        // missing stored request also gives false.
                        service.settingsRequest?.let { service.checkSettings(it) } ?: false
                    } catch (e: ApiException) {
                        false
                    }
                    // The watcher's answer goes to the request being shown, if one is still
                    // pending.
                    service.pendingRequest?.finish(resolved)
                }
                val resolved = suspendCancellableCoroutine<Boolean> { continuation ->
                    val request = ResolutionRequest(problem, ResolutionListener(service, continuation))
                    service.pendingRequest = request
                    // Cancelling the lookup drops the stored request, so the provider no longer
                    // holds a request whose caller is gone.
                    continuation.invokeOnCancellation { service.pendingRequest = null }
                    request.start(activity, REQUEST_CODE_ENABLE_LOCATION)
                }
                // coroutineScope waits for all its children, so the watcher must be cancelled once
                // an answer has arrived; otherwise the scope would wait for a resume that may
                // never come.
                answer.cancel()
                resolved
            }
        }

        /**
         * Bridges a Play services Task to suspension: success resumes with its result, failure
         * throws its exception, and a cancelled task cancels the caller.
         */
        private suspend fun <T> Task<T>.await(): T = suspendCancellableCoroutine { continuation ->
            addOnSuccessListener { continuation.resume(it) }
            addOnFailureListener { continuation.resumeWithException(it) }
            addOnCanceledListener { continuation.cancel() }
        }
    }
}
