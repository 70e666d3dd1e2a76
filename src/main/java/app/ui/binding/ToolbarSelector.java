package app.ui.binding;

import app.toolbar.ToolbarState;

@n4.e_2(c = "welbemex.kurogo.content.viewmodel.ScreenViewModelBinder$bind$toolbar$1", f = "ScreenViewModelBinder.kt", l = {}, m = "invokeSuspend")
public final class ToolbarSelector extends n4.g_2 implements u4.q_2 {
    public ToolbarState toolbar;
    public SplashViewModel state;

    @Override
    public final Object e(Object fallbackToolbar, Object stateVal, Object continuation) {
        ToolbarState tb = (ToolbarState) fallbackToolbar;
        SplashViewModel splash = (SplashViewModel) stateVal;
        l4.e_2 cont = (l4.e_2) continuation;
        ToolbarSelector selector = new ToolbarSelector(3, cont);
        selector.toolbar = tb;
        selector.state = splash;
        return selector.invokeSuspend(h4.l_2.a);
    }

    // The toolbar is only exposed while no splash is set
    @Override
    public final Object invokeSuspend(Object result) {
        h4.h_2.b(result);
        ToolbarState tb = this.toolbar;
        SplashViewModel st = this.state;
        if (tb == null || st != null) {
            return null;
        }
        return tb;
    }

    public ToolbarSelector(int arity, l4.e_2 continuation) {
        super(arity, continuation);
    }
}
