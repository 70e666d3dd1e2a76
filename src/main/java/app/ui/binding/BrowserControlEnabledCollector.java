/*
 * Suspend lambda that copies each emitted enabled flag onto one ImageButton.
 * InternalBrowserControlViewBinder passes it to collectEnabled together with the refresh button.
 * For each value, invoke builds a fresh copy through create, stores the value in enabled, and runs
 * invokeSuspend. invokeSuspend calls setEnabled and returns at once without suspending.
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

@DebugMetadata(c = "welbemex.kurogo.content.viewmodel.InternalBrowserControlViewModelBinder$bind$6$1", f = "InternalBrowserControlViewModelBinder.kt", l = {}, m = "invokeSuspend")
public final class BrowserControlEnabledCollector extends SuspendLambda implements Function2<Object, Object, Object> {

    // Set only on the copies that create makes. The instance the binder builds keeps null here and
    // only serves to make those copies.
    public Object enabled;
    public final ImageButton button;

    public BrowserControlEnabledCollector(ImageButton imageButton, Continuation<? super BrowserControlEnabledCollector> continuation) {
        super(2, (Continuation) continuation);
        this.button = imageButton;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        BrowserControlEnabledCollector collector = new BrowserControlEnabledCollector(button, (Continuation) continuation);
        collector.enabled = value;
        return (Continuation<Unit>) (Continuation) collector;
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        // The value is cast to Boolean before create runs, so a non-Boolean emission fails here
        // with ClassCastException.
        BrowserControlEnabledCollector collector = (BrowserControlEnabledCollector) (Object)
                create((Boolean) value, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        return collector.invokeSuspend(unit);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        Boolean value = (Boolean) enabled;
        // A null emission throws here, before the button is touched.
        Intrinsics.checkNotNull(value);
        boolean booleanValue = value;
        button.setEnabled(booleanValue);
        return Unit.INSTANCE;
    }

}
