/*
 * Sets the bottom padding of the screen's root view from a (flag, insets) pair emitted by the root
 * padding flow in ScreenViewModelBinder. create stores each pair on a fresh copy, and
 * invokeSuspend applies it synchronously. Left, top and right padding are read back unchanged, so
 * only the bottom edge follows the system-bar insets.
 */
package app.ui.binding;

import android.view.View;

import app.databinding.ScreenBinding;

import androidx.core.graphics.Insets;
import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

@DebugMetadata(c = "welbemex.kurogo.content.viewmodel.ScreenViewModelBinder$bind$5", f = "ScreenViewModelBinder.kt", l = {}, m = "invokeSuspend")
public final class RootPaddingBinder extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object value;
    public final ScreenBinding binding;

    public RootPaddingBinder(ScreenBinding binding, Continuation continuation) {
        super(2, continuation);
        this.binding = binding;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        RootPaddingBinder binder = new RootPaddingBinder(binding, completion);
        binder.value = value;
        return binder;
    }

    @Override
    public final Object invoke(Object pair, Object continuation) {
        return ((RootPaddingBinder) create((Pair) pair, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        Pair pair = (Pair) value;
        // The first element must be a non-null Boolean, because unboxing null would throw.
        boolean visible = ((Boolean) pair.getFirst()).booleanValue();
        Insets insets = (Insets) pair.getSecond();
        ScreenBinding screenBinding = binding;
        // A true flag removes the bottom padding entirely. A false flag applies the bottom inset,
        // so insets.bottom of 48 gives a bottom padding of 48.
        if (visible) {
            View view = screenBinding.root;
            Intrinsics.checkNotNullExpressionValue(view, "getRoot(...)");
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), 0);
        } else {
            View view2 = screenBinding.root;
            Intrinsics.checkNotNullExpressionValue(view2, "getRoot(...)");
            view2.setPadding(view2.getPaddingLeft(), view2.getPaddingTop(), view2.getPaddingRight(), insets.bottom);
        }
        return Unit.INSTANCE;
    }
}
