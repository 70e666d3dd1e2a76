package app.ui.binding;

@n4.e_2(c = "welbemex.kurogo.content.viewmodel.ScreenViewModel$splash$1", f = "ScreenViewModel.kt", l = {}, m = "invokeSuspend")
public final class SplashState extends n4.g_2 implements u4.q_2 {
    public SplashViewModel primaryValue;
    public SplashViewModel fallbackValue;

    @Override
    public final Object e(Object splash, Object fallback, Object continuation) {
        SplashViewModel primary = (SplashViewModel) splash;
        SplashViewModel fallbackModel = (SplashViewModel) fallback;
        l4.e_2 cont = (l4.e_2) continuation;
        SplashState state = new SplashState(3, cont);
        state.primaryValue = primary;
        state.fallbackValue = fallbackModel;
        return state.invokeSuspend(h4.l_2.a);
    }

    // The second source wins whenever it holds a value
    @Override
    public final Object invokeSuspend(Object result) {
        h4.h_2.b(result);
        SplashViewModel primary = this.primaryValue;
        SplashViewModel fallbackModel = this.fallbackValue;
        if (fallbackModel == null) {
            return primary;
        }
        return fallbackModel;
    }

    public SplashState(int arity, l4.e_2 continuation) {
        super(arity, continuation);
    }
}
