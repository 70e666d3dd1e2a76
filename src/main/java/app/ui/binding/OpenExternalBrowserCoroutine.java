/*
 * Sends OPEN_IN_EXTERNAL_BROWSER to the controller's action channel for every Unit event. create
 * builds a fresh instance bound to the same controller, and invoke runs it at once without
 * suspending. FooterClickListener sends the same action.
 */
package app.ui.binding;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "welbemex.kurogo.content.viewmodel.InternalBrowserControlViewModelBinder$bind$4", f = "InternalBrowserControlViewModelBinder.kt", l = {}, m = "invokeSuspend")
public final class OpenExternalBrowserCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final BrowserControlViewModel controller;

    public OpenExternalBrowserCoroutine(BrowserControlViewModel controller, Continuation<? super OpenExternalBrowserCoroutine> completion) {
        super(2, (Continuation) completion);
        this.controller = controller;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        // The incoming Unit is dropped; only the controller is carried over.
        return (Continuation<Unit>) (Continuation) new OpenExternalBrowserCoroutine(this.controller, (Continuation) completion);
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        return ((OpenExternalBrowserCoroutine) (Object) this.create((Unit) value, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows a failure carried by the resume result, so nothing is sent in that case.
        ResultKt.throwOnFailure(result);
        this.controller.actions.send(BrowserControlViewModel.BrowserControlAction.OPEN_IN_EXTERNAL_BROWSER);
        return Unit.INSTANCE;
    }
}
