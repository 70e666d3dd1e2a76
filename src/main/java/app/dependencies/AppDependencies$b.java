/*
 * Lets the suspending requireInternetConnectionWithMessage run through Function1 with the
 * continuation as its argument. invoke returns the call's own result, which is the suspended
 * marker if it suspends, so the caller resumes once the call returns.
 */
package app.dependencies;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

/** The container's suspending requireInternetConnectionWithMessage(), bound to the container. */
public final class AppDependencies$b extends FunctionReferenceImpl implements Function1 {

    public AppDependencies$b(int arity, Object receiver, Class owner, String name, String signature, int flags) {
        super(arity, receiver, owner, name, signature, flags);
    }

    @Override
    public final Object invoke(Object continuation) {
        return ((AppDependencies) this.receiver).requireInternetConnectionWithMessage((Continuation) continuation);
    }
}
