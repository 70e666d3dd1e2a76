/*
 * Click handler for the refresh button, run by collectClicks in InternalBrowserControlViewBinder
 * as a suspend lambda. Each click builds a fresh instance through create and runs invokeSuspend,
 * which sends REFRESH into the view model's actions.
 */
package app.ui.binding;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "welbemex.kurogo.content.viewmodel.InternalBrowserControlViewModelBinder$bind$6$2", f = "InternalBrowserControlViewModelBinder.kt", l = {}, m = "invokeSuspend")
public final class RefreshActionCollector extends SuspendLambda implements Function2<Object, Object, Object> {

    public final BrowserControlViewModel viewModel;

    public RefreshActionCollector(BrowserControlViewModel browserControlViewModel, Continuation<? super RefreshActionCollector> continuation) {
        super(2, (Continuation) continuation);
        this.viewModel = browserControlViewModel;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        // The click value is dropped; the new instance keeps only the view model.
        return (Continuation<Unit>) (Continuation) new RefreshActionCollector(viewModel, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        final Object result = ((RefreshActionCollector) (Object) create(value, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
        return result;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // send is called as a plain method, and invokeSuspend returns Unit right after, so this
        // lambda never suspends.
        viewModel.actions.send(BrowserControlViewModel.BrowserControlAction.REFRESH);
        return Unit.INSTANCE;
    }

}
