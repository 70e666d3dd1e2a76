package app.ui.binding;

import app.links.LinkParser;
import app.links.UrlLink;

/**
 * Handles footer text clicks by parsing siteUrl into a link and passing it to the view model's
 * click callback.
 */
@n4.e_2(c = "welbemex.kurogo.content.viewmodel.MenuFooterViewModelBinder$bind$1$1", f = "MenuFooterViewModelBinder.kt", l = {}, m = "invokeSuspend")
public final class MenuFooterLinkCollector extends n4.g_2 implements u4.p_2 {

    public final MenuFooterViewModel viewModel;

    public MenuFooterLinkCollector(MenuFooterViewModel menuFooterViewModel, l4.e_2<? super MenuFooterLinkCollector> continuation) {
        super(2, (l4.e_2) continuation);
        this.viewModel = menuFooterViewModel;
    }

    @Override
    public final l4.e_2<h4.l_2> create(Object value, l4.e_2<?> continuation) {
        return (l4.e_2<h4.l_2>) (l4.e_2) new MenuFooterLinkCollector(viewModel, (l4.e_2) continuation);
    }

    @Override
    public final Object f(Object value, Object continuationArg) {
        l4.e_2<? super MenuFooterLinkCollector> continuation = (l4.e_2) continuationArg;
        return ((MenuFooterLinkCollector) (Object) create(value, (l4.e_2) continuation)).invokeSuspend(h4.l_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        h4.h_2.b(result);
        MenuFooterViewModel viewModel = this.viewModel;
        String str = viewModel.link.siteUrl;
        // A footer without siteUrl, or one LinkParser.parse gives null for, makes the click a
        // no-op. This matters because the click collector is attached even when the text is not
        // clickable.
        UrlLink resolved = str != null ? LinkParser.parse(str) : null;
        if (resolved != null) {
            viewModel.onItemClick.invoke(resolved);
        }
        return h4.l_2.a;
    }

}
