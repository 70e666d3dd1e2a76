/*
 * Suspension frame for PlayServicesLocationProvider.requestResolution. It keeps the provider, a
 * CompletableDeferred for the outcome, a saved continuation and the resume state. On resumption
 * the incoming value goes into value rather than result, and the static method is re-entered with
 * null and this frame.
 */
package app.location;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CompletableDeferred;

@DebugMetadata(c = "welbemex.kurogo.location.PlayServicesLocationProvider", f = "PlayServicesLocationProvider.kt", l = {135, 144, 149}, m = "requestResolution")
public final class RequestResolutionContinuation extends ContinuationImpl {

	public Object result;
	public Object value;
	public int state;
	public final PlayServicesLocationProvider service;
	public CompletableDeferred resolution;
	public Continuation callback;

	public RequestResolutionContinuation(PlayServicesLocationProvider service, ContinuationImpl completion) {
		super(completion);

		this.service = service;
	}

	@Override
	public final Object invokeSuspend(Object obj) {
		this.value = obj;
		// Flags the frame as resumed before re-entering the suspended method
		this.state |= Integer.MIN_VALUE;
		return PlayServicesLocationProvider.requestResolution(this.service, null, this);
	}

}
