/*
 * Click handler for the menu footer text, run by collectClicks as a suspend lambda. Each click
 * builds a fresh instance through create and runs invokeSuspend. invokeSuspend parses the footer's
 * siteUrl with LinkParser and passes the resulting Link to onItemClick; nothing suspends.
 */
package app.ui.binding;

import app.links.LinkParser;
import app.links.Link;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "welbemex.kurogo.content.viewmodel.MenuFooterViewModelBinder$bind$1$1", f = "MenuFooterViewModelBinder.kt", l = {}, m = "invokeSuspend")
public final class MenuFooterLinkCollector extends SuspendLambda implements Function2<Object, Object, Object> {

    public final MenuFooterViewModel viewModel;

    public MenuFooterLinkCollector(MenuFooterViewModel menuFooterViewModel, Continuation<? super MenuFooterLinkCollector> continuation) {
        super(2, (Continuation) continuation);
        this.viewModel = menuFooterViewModel;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        // The clicked value is dropped; the handler reads only the footer held by viewModel.
        return (Continuation<Unit>) (Continuation) new MenuFooterLinkCollector(viewModel, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object value, Object continuationArg) {
        Continuation<? super MenuFooterLinkCollector> continuation = (Continuation) continuationArg;
        return ((MenuFooterLinkCollector) (Object) create(value, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        MenuFooterViewModel viewModel = this.viewModel;
        String str = viewModel.link.siteUrl;
        // A null siteUrl and a URL that LinkParser cannot parse both give null, and then the click
        // does nothing. MenuFooterViewModel makes the text clickable only when siteUrl is
        // non-null, so an unparsable URL is the case a clickable footer can still hit.
        Link resolved = str != null ? LinkParser.parse(str) : null;
        if (resolved != null) {
            viewModel.onItemClick.invoke(resolved);
        }
        return Unit.INSTANCE;
    }

}
