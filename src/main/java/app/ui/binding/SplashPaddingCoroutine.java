/*
 * Copies the bottom value of each Insets it receives into the splash root's bottom padding,
 * keeping the other three paddings. create makes a fresh instance per value, and invokeSuspend
 * applies it without suspending.
 */
package app.ui.binding;

import android.view.View;

import androidx.core.graphics.Insets;

import databinding.SplashBinding;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

@DebugMetadata(c = "welbemex.kurogo.content.viewmodel.SplashViewModelBinder$bind$1", f = "SplashViewModelBinder.kt", l = {}, m = "invokeSuspend")
public final class SplashPaddingCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    // The Insets passed to create, read once by invokeSuspend. A null value throws on the bottom
    // field read.
    public Object insets;
    public final SplashBinding binding;

    public SplashPaddingCoroutine(SplashBinding binding, Continuation<? super SplashPaddingCoroutine> completion) {
        super(2, (Continuation) completion);
        this.binding = binding;
    }

    @Override
    public final Continuation<Unit> create(Object insets, Continuation<?> completion) {
        SplashPaddingCoroutine coroutine = new SplashPaddingCoroutine(this.binding, (Continuation) completion);
        coroutine.insets = insets;
        return (Continuation<Unit>) (Continuation) coroutine;
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        return ((SplashPaddingCoroutine) (Object) this.create((Insets) value, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows a failure carried by the resume result before the padding changes.
        ResultKt.throwOnFailure(result);
        Insets insets = (Insets) this.insets;
        View root = this.binding.root;
        Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
        // Only bottom is used. Insets with bottom 48 set the bottom padding to 48 and keep left,
        // top and right as they are. A later emission overwrites this value rather than adding to
        // it.
        int bottom = insets.bottom;
        root.setPadding(root.getPaddingLeft(), root.getPaddingTop(), root.getPaddingRight(), bottom);
        return Unit.INSTANCE;
    }
}
