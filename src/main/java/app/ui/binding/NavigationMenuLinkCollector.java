package app.ui.binding;

import app.links.Link;

/**
 * Handles a click on a menu link row by forwarding the view model's resolved link to its click
 * handler.
 */
@n4.e_2(c = "welbemex.kurogo.content.viewmodel.NavigationMenuLinkViewModelBinder$bind$1", f = "NavigationMenuLinkViewModelBinder.kt", l = {}, m = "invokeSuspend")
public final class NavigationMenuLinkCollector extends n4.g_2 implements u4.p_2 {

    public final NavigationMenuLinkViewModel viewModel;

    public NavigationMenuLinkCollector(NavigationMenuLinkViewModel navigationMenuLinkViewModel, l4.e_2<? super NavigationMenuLinkCollector> continuation) {
        super(2, (l4.e_2) continuation);
        this.viewModel = navigationMenuLinkViewModel;
    }

    @Override
    public final l4.e_2<h4.l_2> create(Object value, l4.e_2<?> continuation) {
        return (l4.e_2<h4.l_2>) (l4.e_2) new NavigationMenuLinkCollector(viewModel, (l4.e_2) continuation);
    }

    @Override
    public final Object f(Object value, Object continuationArg) {
        l4.e_2<? super NavigationMenuLinkCollector> continuation = (l4.e_2) continuationArg;
        final Object result = ((NavigationMenuLinkCollector) (Object) create(value, (l4.e_2) continuation)).invokeSuspend(h4.l_2.a);
        return result;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        h4.h_2.b(result);
        NavigationMenuLinkViewModel navigationMenuLinkViewModel = this.viewModel;
        Link link = (Link) navigationMenuLinkViewModel.resolvedLink.a();
        // If resolvedLink yields null, the click does nothing, although the row is still wired for
        // clicks.
        if (link != null) {
            navigationMenuLinkViewModel.onClick.invoke(link);
        }
        return h4.l_2.a;
    }

}
