/*
 * Adapts the platform location listener to a single Kotlin callback. Each location update goes to
 * the function, and provider status, enable and disable events are ignored.
 */
package app.location;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import kotlin.jvm.functions.Function1;

public final class LocationCallbackListener implements LocationListener {

	public final Function1 callback;

	public LocationCallbackListener(Function1 callback) {
		this.callback = callback;
	}

	@Override
	public final void onLocationChanged(Location location) {
		// The callback's return value is discarded.
		this.callback.invoke(location);
	}

	@Override
	public final void onStatusChanged(String provider, int status, Bundle extras) {
		/* Do nothing */
	}

	@Override
	public final void onProviderEnabled(String provider) {
		/* Do nothing */
	}

	@Override
	public final void onProviderDisabled(String provider) {
		/* Do nothing */
	}

}
