/*
 * Click handler for a navigation menu row, run by collectClicks in NavigationMenuLinkViewBinder as
 * a suspend lambda. Each invoke builds a fresh instance through create and runs invokeSuspend with
 * Unit. invokeSuspend reads the view model's lazily resolved link and passes it to onClick.
 */
package app.ui.binding;

import app.links.Link;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "welbemex.kurogo.content.viewmodel.NavigationMenuLinkViewModelBinder$bind$1", f = "NavigationMenuLinkViewModelBinder.kt", l = {}, m = "invokeSuspend")
public final class NavigationMenuLinkCollector extends SuspendLambda implements Function2<Object, Object, Object> {

    public final NavigationMenuLinkViewModel viewModel;

    public NavigationMenuLinkCollector(NavigationMenuLinkViewModel navigationMenuLinkViewModel, Continuation<? super NavigationMenuLinkCollector> continuation) {
        super(2, (Continuation) continuation);
        this.viewModel = navigationMenuLinkViewModel;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        // The click value is not stored; every run reads the same viewModel.
        return (Continuation<Unit>) (Continuation) new NavigationMenuLinkCollector(viewModel, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object value, Object continuationArg) {
        Continuation<? super NavigationMenuLinkCollector> continuation = (Continuation) continuationArg;
        final Object result = ((NavigationMenuLinkCollector) (Object) create(value, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
        return result;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        NavigationMenuLinkViewModel navigationMenuLinkViewModel = this.viewModel;
        // getValue on the Lazy computes the link on the first click only. Later clicks reuse that
        // result, even a null one.
        Link link = (Link) navigationMenuLinkViewModel.resolvedLink.getValue();
        if (link != null) {
            // A null link skips onClick, so a row whose link did not resolve does nothing when
            // clicked.
            navigationMenuLinkViewModel.onClick.invoke(link);
        }
        return Unit.INSTANCE;
    }

}
