/*
 * Lets the provider's suspending getToken run as a Function1 of the continuation. The provider is
 * the receiver fixed at construction. getToken's result, suspended marker included, comes back
 * unchanged.
 */
package app.dependencies;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

/** The token provider's suspending getToken(), bound to the provider (the device's push token). */
public final class AppDependencies$c extends FunctionReferenceImpl implements Function1 {

    public AppDependencies$c(int arity, Object receiver, Class owner, String name, String signature, int flags) {
        super(arity, receiver, owner, name, signature, flags);
    }

    @Override
    public final Object invoke(Object continuation) {
        return ((W4.TokenProvider) this.receiver).getToken((Continuation) continuation);
    }
}
