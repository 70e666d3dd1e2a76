/*
 * Outcome of a location request as one of two value types: a success holding a Location, or an
 * error holding a LocationException. Each type has value equality over its single field and a
 * readable toString.
 */
package app.location;

import android.location.Location;

import kotlin.jvm.internal.Intrinsics;

public abstract class LocationResult {

	public static final class LocationSuccess extends LocationResult {

		public final Location location;

		public LocationSuccess(Location location) {
			super();
			this.location = location;
		}

		@Override
		public final boolean equals(Object other) {
			if (this == other)
				return true;
			if (!(other instanceof LocationSuccess))
				return false;
			LocationSuccess location1 = (LocationSuccess) other;
			// Intrinsics.areEqual treats two null locations as equal and otherwise defers to
			// Location.equals.
			if (!Intrinsics.areEqual(this.location, location1.location))
				return false;
			return true;
		}

		@Override
		public final int hashCode() {
			return this.location.hashCode();
		}

		@Override
		public final String toString() {
			return "Success(location=" + this.location + ")";
		}

	}

	public static final class LocationError extends LocationResult {

		public final LocationException error;

		public LocationError(LocationException error) {
			super();
			this.error = error;
		}

		@Override
		public final boolean equals(Object other) {
			if (this == other)
				return true;
			if (!(other instanceof LocationError))
				return false;
			LocationError error1 = (LocationError) other;
			// Exceptions keep identity equality. Two errors wrapping the same shared instance,
			// such as TimeoutException.instance, are equal, while two wrapping separate
			// ProviderDisabledException objects are not.
			if (!Intrinsics.areEqual(this.error, error1.error))
				return false;
			return true;
		}

		@Override
		public final int hashCode() {
			return this.error.hashCode();
		}

		@Override
		public final String toString() {
			return "Error(error=" + this.error + ")";
		}

	}

}
