/*
 * Wraps the tracker's suspending getActivity as a Function1 taking only a continuation, so code
 * holding a plain function can still wait for the activity. The receiver stored at construction is
 * the tracker used on every call.
 */
package app.dependencies;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

/** The activity tracker's suspending getActivity(), bound to the tracker (the activity the biometric prompt shows over). */
public final class AppDependencies$N extends FunctionReferenceImpl implements Function1 {

    public AppDependencies$N(int arity, Object receiver, Class owner, String name, String signature, int flags) {
        super(arity, receiver, owner, name, signature, flags);
    }

    @Override
    public final Object invoke(Object continuation) {
        return ((N4.ActivityTracker) this.receiver).getActivity((Continuation) continuation);
    }
}
