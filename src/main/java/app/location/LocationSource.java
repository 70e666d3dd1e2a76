/*
 * Single entry point that turns a location query into a stream of results.
 */
package app.location;

import kotlinx.coroutines.flow.Flow;

public interface LocationSource {

	Flow<LocationResult> locate(LocationQuery cause);

}
