package app.ui.binding;

/**
 * Turns every refresh-button click into a REFRESH action. The click value is ignored, so create
 * keeps only the view model.
 */
@n4.e_2(c = "welbemex.kurogo.content.viewmodel.InternalBrowserControlViewModelBinder$bind$6$2", f = "InternalBrowserControlViewModelBinder.kt", l = {}, m = "invokeSuspend")
public final class RefreshActionCollector extends n4.g_2 implements u4.p_2 {

    public final BrowserControlViewModel viewModel;

    public RefreshActionCollector(BrowserControlViewModel browserControlViewModel, l4.e_2<? super RefreshActionCollector> continuation) {
        super(2, (l4.e_2) continuation);
        this.viewModel = browserControlViewModel;
    }

    @Override
    public final l4.e_2<h4.l_2> create(Object value, l4.e_2<?> continuation) {
        return (l4.e_2<h4.l_2>) (l4.e_2) new RefreshActionCollector(viewModel, (l4.e_2) continuation);
    }

    @Override
    public final Object f(Object value, Object continuation) {
        final Object result = ((RefreshActionCollector) (Object) create(value, (l4.e_2) continuation)).invokeSuspend(h4.l_2.a);
        return result;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        h4.h_2.b(result);
        // Each click pushes exactly one REFRESH action to viewModel.actions.
        viewModel.actions.i(BrowserControlViewModel.BrowserControlAction.REFRESH);
        return h4.l_2.a;
    }

}
