/*
 * Runs each time the flow it is collected from emits, and starts the busy update in the view
 * model's own scope once the device has had its first connection. Each emission goes through
 * create, which makes a new instance bound to the same view model.
 */
package app.content;

import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;

@DebugMetadata(c = "welbemex.kurogo.content.ConnectivityMessageViewModelBinder$bind$2", f = "ConnectivityMessageViewModelBinder.kt", l = {}, m = "invokeSuspend")
public final class ConnectivityBindCollector extends SuspendLambda implements Function2<Unit, Continuation<? super Unit>, Object> {
    public final ConnectivityMessageViewModel $viewModel;

    public ConnectivityBindCollector(ConnectivityMessageViewModel connectivityMessageViewModel, Continuation<? super ConnectivityBindCollector> continuation) {
        super(2, (Continuation) continuation);
        this.$viewModel = connectivityMessageViewModel;
    }

    @Override
    public final Object invoke(Unit unit, Continuation<? super Unit> continuation) {
        return ((ConnectivityBindCollector) (Object) create(unit, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new ConnectivityBindCollector(this.$viewModel, (Continuation) continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        ConnectivityMessageViewModel connectivityMessageViewModel = this.$viewModel;
        // getValue is null until firstConnection has emitted, so nothing is launched for this
        // emission in that case, nor when the value is false.
        if (Intrinsics.areEqual(connectivityMessageViewModel.firstConnection.getValue(), Boolean.TRUE)) {
            // The block is launched rather than awaited, so this collector returns at once, and
            // the block runs in the view model's scope, not the binder's scope.
            BuildersKt.launch(connectivityMessageViewModel.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new BusyUpdateBlock(connectivityMessageViewModel, null));
        }
        return Unit.INSTANCE;
    }
}
