/*
 * Suspension frame for LocationProviderLocationRepository.getLocationResult. It keeps the
 * repository, two saved continuations and the resume state. On resumption it stores the incoming
 * value and calls the method again with itself.
 */
package app.location;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import kotlin.coroutines.Continuation;

@DebugMetadata(c = "welbemex.kurogo.location.LocationProviderLocationRepository", f = "LocationProviderLocationRepository.kt", l = {49, 53}, m = "getLocationResult")
public final class LocationProviderContinuation extends ContinuationImpl {

	public Object result;
	// Resume label. On re-entry the sign bit is set while the low bits keep the label, so label 1
	// becomes 1 | 0x80000000, which reads as -2147483647.
	public int state;
	public final LocationProviderLocationRepository repository;
	public Continuation callback;
	public Continuation provider;

	public LocationProviderContinuation(LocationProviderLocationRepository repository, ContinuationImpl completion) {
		super(completion);

		this.repository = repository;
	}

	@Override
	public final Object invokeSuspend(Object obj) {
		this.result = obj;
		// Flags the frame as resumed before re-entering the suspended method
		this.state |= Integer.MIN_VALUE;

		return this.repository.getLocationResult(this);
	}

}
