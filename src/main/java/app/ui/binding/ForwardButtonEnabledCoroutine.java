/*
 * Mirrors each Boolean it receives onto the forward ImageButton's enabled state. The collector
 * calls invoke with a value. create builds a fresh instance bound to the same button and stores
 * the value in it. invokeSuspend then applies the value at once and returns without suspending.
 */
package app.ui.binding;

import android.widget.ImageButton;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

@DebugMetadata(c = "welbemex.kurogo.content.viewmodel.InternalBrowserControlViewModelBinder$bind$3$1", f = "InternalBrowserControlViewModelBinder.kt", l = {}, m = "invokeSuspend")
public final class ForwardButtonEnabledCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    // Set only on copies made by create, and read once by invokeSuspend. The constructor-built
    // template keeps it null.
    public Object enabled;
    public final ImageButton button;

    public ForwardButtonEnabledCoroutine(ImageButton button, Continuation<? super ForwardButtonEnabledCoroutine> completion) {
        super(2, (Continuation) completion);
        this.button = button;
    }

    @Override
    public final Continuation<Unit> create(Object enabled, Continuation<?> completion) {
        // Each value gets its own instance, so concurrent or repeated emissions never share this
        // field.
        ForwardButtonEnabledCoroutine coroutine = new ForwardButtonEnabledCoroutine(this.button, (Continuation) completion);
        coroutine.enabled = enabled;
        return (Continuation<Unit>) (Continuation) coroutine;
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        return ((ForwardButtonEnabledCoroutine) (Object) this.create((Boolean) value, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows a failure carried by the resume result before the button is changed.
        ResultKt.throwOnFailure(result);
        Boolean enabled = (Boolean) this.enabled;
        // A null value throws here instead of reaching setEnabled.
        Intrinsics.checkNotNull(enabled);
        boolean isEnabled = enabled.booleanValue();
        this.button.setEnabled(isEnabled);
        return Unit.INSTANCE;
    }
}
