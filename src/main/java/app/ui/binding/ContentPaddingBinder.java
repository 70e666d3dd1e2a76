/*
 * Sets the top padding of the screen's content frame from a (flag, insets) pair, which
 * ScreenViewModelBinder builds with PairFactory. Each pair goes to a fresh copy made by create and
 * is handled synchronously in invokeSuspend. The frame's left, right and bottom padding are read
 * back and kept, so only the top edge changes.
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

@DebugMetadata(c = "welbemex.kurogo.content.viewmodel.ScreenViewModelBinder$bind$12", f = "ScreenViewModelBinder.kt", l = {}, m = "invokeSuspend")
public final class ContentPaddingBinder extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object value;
    public final ScreenBinding binding;

    public ContentPaddingBinder(ScreenBinding binding, Continuation continuation) {
        super(2, continuation);
        this.binding = binding;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        ContentPaddingBinder binder = new ContentPaddingBinder(binding, completion);
        binder.value = value;
        return binder;
    }

    @Override
    public final Object invoke(Object pair, Object continuation) {
        return ((ContentPaddingBinder) create((Pair) pair, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        Pair pair = (Pair) value;
        // The first element must be a non-null Boolean, because unboxing a null here would throw.
        boolean visible = ((Boolean) pair.getFirst()).booleanValue();
        Insets insets = (Insets) pair.getSecond();
        // A true flag drops the top inset, and a false flag applies it: insets.top of 63 with a
        // false flag gives a top padding of 63.
        int padTop = visible ? 0 : insets.top;
        View view = binding.contentFrame;
        Intrinsics.checkNotNullExpressionValue(view, "contentFrame");
        view.setPadding(view.getPaddingLeft(), padTop, view.getPaddingRight(), view.getPaddingBottom());
        return Unit.INSTANCE;
    }
}
