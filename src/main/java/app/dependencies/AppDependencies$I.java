/*
 * Adapts createContentStack to the untyped Function2 shape. invoke unboxes the first argument as a
 * Boolean and casts the second to String, so a null or differently typed isModal throws. Each call
 * returns the stack that createContentStack gives.
 */
package app.dependencies;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.FunctionReferenceImpl;

/** The container's createContentStack(isModal, tabId), bound to the container (the stacks of a stack manager). */
public final class AppDependencies$I extends FunctionReferenceImpl implements Function2 {

    public AppDependencies$I(int arity, Object receiver, Class owner, String name, String signature, int flags) {
        super(arity, receiver, owner, name, signature, flags);
    }

    @Override
    public final Object invoke(Object isModal, Object tabId) {
        return ((AppDependencies) this.receiver).createContentStack(((Boolean) isModal).booleanValue(), (String) tabId);
    }
}
