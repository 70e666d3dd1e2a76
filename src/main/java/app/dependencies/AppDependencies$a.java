/*
 * Exposes createLocationRepository as a Function2 over boxed arguments. invoke casts the first to
 * LocationQuery and unboxes the second as a Long, so an Integer or null timeout throws instead of
 * converting. Each call returns a new repository.
 */
package app.dependencies;

import app.location.LocationQuery;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.FunctionReferenceImpl;

/** The container's createLocationRepository(query, timeoutMillis), bound to the container (one location lookup). */
public final class AppDependencies$a extends FunctionReferenceImpl implements Function2 {

    public AppDependencies$a(int arity, Object receiver, Class owner, String name, String signature, int flags) {
        super(arity, receiver, owner, name, signature, flags);
    }

    @Override
    public final Object invoke(Object query, Object timeoutMillis) {
        return ((AppDependencies) this.receiver).createLocationRepository((LocationQuery) query, ((Long) timeoutMillis).longValue());
    }
}
