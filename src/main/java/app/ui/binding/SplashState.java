/*
 * Chooses one of two SplashViewModel values for the combine in ScreenViewModel, which passes
 * overlay first and splash second. invoke stores both on a fresh instance and evaluates at once.
 * When both are null the result is null.
 */
package app.ui.binding;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function3;

@DebugMetadata(c = "welbemex.kurogo.content.viewmodel.ScreenViewModel$splash$1", f = "ScreenViewModel.kt", l = {}, m = "invokeSuspend")
public final class SplashState extends SuspendLambda implements Function3<Object, Object, Object, Object> {
    // Holds the first combine argument, which is returned only when the second is null.
    public SplashViewModel primaryValue;
    public SplashViewModel fallbackValue;

    @Override
    public final Object invoke(Object splash, Object fallback, Object continuation) {
        SplashViewModel primary = (SplashViewModel) splash;
        SplashViewModel fallbackModel = (SplashViewModel) fallback;
        Continuation cont = (Continuation) continuation;
        SplashState state = new SplashState(3, cont);
        state.primaryValue = primary;
        state.fallbackValue = fallbackModel;
        return state.invokeSuspend(Unit.INSTANCE);
    }

    // The second source wins whenever it holds a value
    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        SplashViewModel primary = this.primaryValue;
        SplashViewModel fallbackModel = this.fallbackValue;
        // Example: overlay A with splash null returns A, and overlay A with splash B returns B.
        if (fallbackModel == null) {
            return primary;
        }
        return fallbackModel;
    }

    public SplashState(int arity, Continuation continuation) {
        super(arity, continuation);
    }
}
