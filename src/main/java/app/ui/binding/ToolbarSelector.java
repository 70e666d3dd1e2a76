/*
 * Derives the visible toolbar for the combine in ScreenViewModelBinder, from the screen's toolbar
 * state and the merged splash/overlay state. invoke copies both arguments onto a fresh instance
 * and evaluates immediately, returning either the toolbar or null.
 */
package app.ui.binding;

import app.toolbar.ToolbarState;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function3;

@DebugMetadata(c = "welbemex.kurogo.content.viewmodel.ScreenViewModelBinder$bind$toolbar$1", f = "ScreenViewModelBinder.kt", l = {}, m = "invokeSuspend")
public final class ToolbarSelector extends SuspendLambda implements Function3<Object, Object, Object, Object> {
    public ToolbarState toolbar;
    public SplashViewModel state;

    @Override
    public final Object invoke(Object fallbackToolbar, Object stateVal, Object continuation) {
        ToolbarState tb = (ToolbarState) fallbackToolbar;
        SplashViewModel splash = (SplashViewModel) stateVal;
        Continuation cont = (Continuation) continuation;
        ToolbarSelector selector = new ToolbarSelector(3, cont);
        selector.toolbar = tb;
        selector.state = splash;
        return selector.invokeSuspend(Unit.INSTANCE);
    }

    // The toolbar is only exposed while no splash is set
    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        ToolbarState tb = this.toolbar;
        SplashViewModel st = this.state;
        // Example: toolbar T with no splash returns T. Toolbar T with any splash, or no toolbar at
        // all, returns null.
        if (tb == null || st != null) {
            return null;
        }
        return tb;
    }

    public ToolbarSelector(int arity, Continuation continuation) {
        super(arity, continuation);
    }
}
