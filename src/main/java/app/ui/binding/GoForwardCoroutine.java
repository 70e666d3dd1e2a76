/*
 * Sends GO_FORWARD to the controller's action channel once for every Unit event it receives.
 * create builds a fresh instance bound to the same controller. invoke chains create with
 * invokeSuspend, so each event is handled at once and never suspends.
 */
package app.ui.binding;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "welbemex.kurogo.content.viewmodel.InternalBrowserControlViewModelBinder$bind$3$2", f = "InternalBrowserControlViewModelBinder.kt", l = {}, m = "invokeSuspend")
public final class GoForwardCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final BrowserControlViewModel controller;

    public GoForwardCoroutine(BrowserControlViewModel controller, Continuation<? super GoForwardCoroutine> completion) {
        super(2, (Continuation) completion);
        this.controller = controller;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        // The incoming Unit is dropped because the action does not depend on it; only the
        // controller is carried over.
        return (Continuation<Unit>) (Continuation) new GoForwardCoroutine(this.controller, (Continuation) completion);
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        return ((GoForwardCoroutine) (Object) this.create((Unit) value, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows a failure carried by the resume result, so no action is sent in that case.
        ResultKt.throwOnFailure(result);
        this.controller.actions.send(BrowserControlViewModel.BrowserControlAction.GO_FORWARD);
        return Unit.INSTANCE;
    }
}
