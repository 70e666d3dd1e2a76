/*
 * Makes the presenter's show callable as a Function1. invoke casts its argument to ContentRequest,
 * so any other type throws ClassCastException before show runs. It then returns Unit, since show
 * passes nothing back.
 */
package app.dependencies;

import app.content.ContentRequest;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

/** The content dialog's show(ContentRequest), bound to its presenter (a route opened by a content stack). */
public final class AppDependencies$K extends FunctionReferenceImpl implements Function1 {

    public AppDependencies$K(int arity, Object receiver, Class owner, String name, String signature, int flags) {
        super(arity, receiver, owner, name, signature, flags);
    }

    @Override
    public final Object invoke(Object request) {
        ((modal.ModalContentPresenter) this.receiver).show((ContentRequest) request);
        return Unit.INSTANCE;
    }
}
