/*
 * A closed set of failures a location request can report, each a checked exception carried by
 * LocationResult.LocationError. Four of the kinds offer a shared instance with no cause.
 * ProviderDisabledException has no shared instance and is built wherever it is used.
 */
package app.location;

public abstract class LocationException extends Exception {

	public static final class PermissionDeniedException extends LocationException {

		/**
		 * A shared instance captures its stack trace once, when the class loads, not where it is
		 * thrown. It is also identity-equal everywhere it is used.
		 */
		public static final PermissionDeniedException instance = new PermissionDeniedException(null);

		public PermissionDeniedException(Throwable cause) {
			super(cause);
		}

	}

	public static final class ProviderDisabledException extends LocationException {

		public ProviderDisabledException(Throwable cause) {
			super(cause);
		}

	}

	public static final class TimeoutException extends LocationException {

		public static final TimeoutException instance = new TimeoutException(null);

		public TimeoutException(Throwable cause) {
			super(cause);
		}

	}

	public static final class UnavailableException extends LocationException {

		public static final UnavailableException instance = new UnavailableException(null);

		public UnavailableException(Throwable cause) {
			super(cause);
		}

	}

	public static final class UnknownException extends LocationException {

		public static final UnknownException instance = new UnknownException(null);

		public UnknownException(Throwable cause) {
			super(cause);
		}

	}

	public LocationException(Throwable cause) {
		super(cause);
	}

}
