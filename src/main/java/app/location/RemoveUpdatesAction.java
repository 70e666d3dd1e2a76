/*
 * Cleanup action that stops one location watch. It cancels the given job, unregisters the listener
 * from the location manager and returns Unit, as a Function0 must.
 */
package app.location;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.Job;

import android.location.LocationManager;

public final class RemoveUpdatesAction implements Function0 {

	public final Job scope;
	public final LocationManager locationManager;
	public final LocationCallbackListener listener;

	public RemoveUpdatesAction(Job scope, LocationManager locationManager, LocationCallbackListener listener) {
		this.scope = scope;
		this.locationManager = locationManager;
		this.listener = listener;
	}

	@Override
	public final Object invoke() {
		// Passing null cancels with the default cancellation cause.
		this.scope.cancel(null);
		this.locationManager.removeUpdates(this.listener);

		return Unit.INSTANCE;
	}

}
