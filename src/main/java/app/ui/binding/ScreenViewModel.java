/*
 * Holds the screen's UI state as nullable MutableStateFlows, all starting at null, plus a derived
 * combinedState. combinedState merges overlay and splash through SplashState. It emits the splash
 * value whenever one is set and the overlay otherwise. Since both sources are StateFlows, which
 * always hold a value, combine emits from the start.
 */
package app.ui.binding;

import androidx.lifecycle.ViewModel;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class ScreenViewModel extends ViewModel {
    public final MutableStateFlow isLoading;
    public final MutableStateFlow screenState;
    public final MutableStateFlow splashVisible;
    public final MutableStateFlow bottomBarVisible;
    public final MutableStateFlow overlay;
    public final MutableStateFlow splash;
    public final Flow combinedState;

    public ScreenViewModel() {
        this.isLoading = StateFlowKt.MutableStateFlow(null);
        this.screenState = StateFlowKt.MutableStateFlow(null);
        this.splashVisible = StateFlowKt.MutableStateFlow(null);
        this.bottomBarVisible = StateFlowKt.MutableStateFlow(null);
        this.overlay = StateFlowKt.MutableStateFlow(null);
        this.splash = StateFlowKt.MutableStateFlow(null);

        SplashState splashState = new SplashState(3, null);
        // Argument order matters: overlay is the first source and splash the second, and
        // SplashState favours the second.
        this.combinedState = FlowKt.combine(this.overlay, this.splash, splashState);
    }
}
