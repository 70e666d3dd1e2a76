/*
 * Sends GO_BACK to the controller's action channel once for every Unit event it receives. create
 * builds a fresh instance bound to the same controller. invoke chains create with invokeSuspend,
 * so each event is handled at once without suspending.
 */
package app.ui.binding;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "welbemex.kurogo.content.viewmodel.InternalBrowserControlViewModelBinder$bind$2$2", f = "InternalBrowserControlViewModelBinder.kt", l = {}, m = "invokeSuspend")
public final class GoBackCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final BrowserControlViewModel controller;

    public GoBackCoroutine(BrowserControlViewModel controller, Continuation<? super GoBackCoroutine> completion) {
        super(2, (Continuation) completion);
        this.controller = controller;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        // The incoming Unit is dropped because the action never depends on it; only the controller
        // is carried over.
        return (Continuation<Unit>) (Continuation) new GoBackCoroutine(this.controller, (Continuation) completion);
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        return ((GoBackCoroutine) (Object) this.create((Unit) value, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows a failure carried by the resume result, so no action is sent in that case.
        ResultKt.throwOnFailure(result);
        this.controller.actions.send(BrowserControlViewModel.BrowserControlAction.GO_BACK);
        return Unit.INSTANCE;
    }
}
