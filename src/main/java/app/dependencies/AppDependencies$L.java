/*
 * Makes showToast callable as a Function1 over a boxed Integer. invoke unboxes the argument to the
 * int message id, so a null argument throws NullPointerException. It returns Unit because
 * showToast gives nothing back.
 */
package app.dependencies;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

/** The container's showToast(int), bound to the container (the message of a content stack). */
public final class AppDependencies$L extends FunctionReferenceImpl implements Function1 {

    public AppDependencies$L(int arity, Object receiver, Class owner, String name, String signature, int flags) {
        super(arity, receiver, owner, name, signature, flags);
    }

    @Override
    public final Object invoke(Object messageId) {
        ((AppDependencies) this.receiver).showToast(((Integer) messageId).intValue());
        return Unit.INSTANCE;
    }
}
