/*
 * Paints the tabbed content root with the background color of each TabbedContentTheme it receives.
 * create copies the binding into a fresh instance holding the theme, and invokeSuspend applies it
 * without suspending. The color is replaced on every emission, so the last theme received wins.
 */
package app.ui.binding;

import databinding.TabbedContentBinding;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import themes.TabbedContentTheme;

@DebugMetadata(c = "welbemex.kurogo.content.viewmodel.TabbedContentViewModelBinder$bind$2", f = "TabbedContentViewModelBinder.kt", l = {}, m = "invokeSuspend")
public final class TabbedContentBackgroundCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    // The theme passed to create, read once by invokeSuspend. The constructor-built template keeps
    // it null.
    public Object theme;
    public final TabbedContentBinding binding;

    public TabbedContentBackgroundCoroutine(TabbedContentBinding binding, Continuation<? super TabbedContentBackgroundCoroutine> completion) {
        super(2, (Continuation) completion);
        this.binding = binding;
    }

    @Override
    public final Continuation<Unit> create(Object theme, Continuation<?> completion) {
        TabbedContentBackgroundCoroutine coroutine = new TabbedContentBackgroundCoroutine(this.binding, (Continuation) completion);
        coroutine.theme = theme;
        return (Continuation<Unit>) (Continuation) coroutine;
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        return ((TabbedContentBackgroundCoroutine) (Object) this.create((TabbedContentTheme) value, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows a failure carried by the resume result before the color changes.
        ResultKt.throwOnFailure(result);
        // The cast has no null check, so a null theme throws on the field read.
        TabbedContentTheme theme = (TabbedContentTheme) this.theme;
        this.binding.root.setBackgroundColor(theme.backgroundColor);
        return Unit.INSTANCE;
    }
}
