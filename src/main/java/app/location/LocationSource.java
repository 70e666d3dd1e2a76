package app.location;

import streams.DataStream;

public interface LocationSource {

	/**
	 * Emits results for the query, each carrying either a location or a LocationException.
	 */
	DataStream<LocationResult> locate(LocationQuery cause);

}
