/*
 * Suspension frame for PlayServicesLocationProvider.requestEnableLocationService. It keeps the
 * provider, a saved LocationRequest and the resume state. On resumption it stores the incoming
 * value and calls the static method again, with null for the request argument and itself as the
 * continuation.
 */
package app.location;

import com.google.android.gms.location.LocationRequest;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "welbemex.kurogo.location.PlayServicesLocationProvider", f = "PlayServicesLocationProvider.kt", l = {103, 124}, m = "requestEnableLocationService")
public final class RequestEnableLocationContinuation extends ContinuationImpl {

	public Object result;
	public int state;
	// Saved here so the request is still available after the method resumes.
	public LocationRequest locationRequest;
	public final PlayServicesLocationProvider service;

	public RequestEnableLocationContinuation(PlayServicesLocationProvider service, ContinuationImpl completion) {
		super(completion);
		this.service = service;
	}

	@Override
	public final Object invokeSuspend(Object obj) {
		this.result = obj;
		// Flags the frame as resumed before re-entering the suspended method
		this.state |= Integer.MIN_VALUE;

		return PlayServicesLocationProvider.requestEnableLocationService(this.service, null, this);
	}

}
