/*
 * Adapts requestSwitchTab to Function2. index is cast to Integer without unboxing and request to
 * ContentRequest, so null passes through for either, matching the method's nullable parameters.
 * invoke then returns Unit.
 */
package app.dependencies;

import app.content.ContentRequest;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.FunctionReferenceImpl;

/** The container's requestSwitchTab(index, request), bound to the container (the tab switcher's switch). */
public final class AppDependencies$d extends FunctionReferenceImpl implements Function2 {

    public AppDependencies$d(int arity, Object receiver, Class owner, String name, String signature, int flags) {
        super(arity, receiver, owner, name, signature, flags);
    }

    @Override
    public final Object invoke(Object index, Object request) {
        ((AppDependencies) this.receiver).requestSwitchTab((Integer) index, (ContentRequest) request);
        return Unit.INSTANCE;
    }
}
