/*
 * Scrolls the web view back to the top when a scroll-reset Event arrives. Each emission goes to a
 * fresh copy made by create and is handled immediately. The scroll resets only if the event is
 * non-null and getContentIfNotHandled returns non-null; otherwise the current position stays.
 */
package app.ui.binding;

import android.view.View;

import app.databinding.WebContentBinding;
import app.event.Event;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

@DebugMetadata(c = "welbemex.kurogo.content.viewmodel.WebViewViewModelBinder$bind$9", f = "WebViewViewModelBinder.kt", l = {}, m = "invokeSuspend")
public final class ScrollResetBinder extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object value;
    public final WebContentBinding binding;

    public ScrollResetBinder(WebContentBinding binding, Continuation continuation) {
        super(2, continuation);
        this.binding = binding;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        ScrollResetBinder binder = new ScrollResetBinder(binding, completion);
        binder.value = value;
        return binder;
    }

    @Override
    public final Object invoke(Object state, Object continuation) {
        return ((ScrollResetBinder) create((Event) state, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        Event state = (Event) value;
        WebContentBinding contentBinding = binding;
        View webView = contentBinding.webView;
        Intrinsics.checkNotNullExpressionValue(webView, "webView");
        // The && order means getContentIfNotHandled is never called on a null event.
        if (state != null && state.getContentIfNotHandled() != null) {
            webView.setScrollY(0);
        }
        return Unit.INSTANCE;
    }
}
