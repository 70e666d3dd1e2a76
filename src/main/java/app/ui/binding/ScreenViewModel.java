package app.ui.binding;

import H4.V_2;
import H4.p0_2;
import H4.q0_2;

public final class ScreenViewModel extends androidx.lifecycle.t0_2 {
    public final p0_2 isLoading;
    public final p0_2 screenState;
    public final p0_2 splashVisible;
    public final p0_2 bottomBarVisible;
    public final p0_2 webRequest;
    public final p0_2 webSettings;
    public final V_2 combinedState;

    public ScreenViewModel() {
        this.isLoading = q0_2.a(null);
        this.screenState = q0_2.a(null);
        this.splashVisible = q0_2.a(null);
        this.bottomBarVisible = q0_2.a(null);
        this.webRequest = q0_2.a(null);
        this.webSettings = q0_2.a(null);

        SplashState splashState = new SplashState(3, null);
        this.combinedState = new V_2(this.webRequest, this.webSettings, splashState);
    }
}
