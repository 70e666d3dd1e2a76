/*
 * Wraps PlatformLocationProvider.getLocation as a three-argument function bound to one provider
 * instance. Callers that expect a Function3 can then start the suspending request with a location
 * manager, a provider name and a continuation.
 */
package app.location;

import kotlin.coroutines.Continuation;

import kotlin.jvm.functions.Function3;

import provider.PlatformLocationProvider;

import kotlin.jvm.internal.FunctionReferenceImpl;

import android.location.LocationManager;

public final class GetLocationFunction extends FunctionReferenceImpl implements Function3 {

	public GetLocationFunction(int arity, Object call, Class<?> clazz, String name, String signature, int mask) {
		// The bound provider arrives as the call receiver and invoke casts it back.
		super(arity, call, clazz, name, signature, mask);
	}

	@Override
	public final Object invoke(Object obj1, Object obj2, Object obj3) {
		// Forwards to the bound provider's suspending location request
		return ((PlatformLocationProvider) this.receiver).getLocation((LocationManager) obj1, (String) obj2, (Continuation) obj3);
	}

}
