package app.ui.binding;

import android.view.View;

import app.databinding.WebContentBinding;
import app.event.Event;

@n4.e_2(c = "welbemex.kurogo.content.viewmodel.WebViewViewModelBinder$bind$9", f = "WebViewViewModelBinder.kt", l = {}, m = "invokeSuspend")
public final class ScrollResetBinder extends n4.g_2 implements u4.p_2 {
    public Object value;
    public final WebContentBinding binding;

    public ScrollResetBinder(WebContentBinding binding, l4.e_2 continuation) {
        super(2, continuation);
        this.binding = binding;
    }

    @Override
    public final l4.e_2 create(Object value, l4.e_2 completion) {
        ScrollResetBinder binder = new ScrollResetBinder(binding, completion);
        binder.value = value;
        return binder;
    }

    @Override
    public final Object f(Object state, Object continuation) {
        return ((ScrollResetBinder) create((Event) state, (l4.e_2) continuation)).invokeSuspend(h4.l_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        h4.h_2.b(result);
        Event state = (Event) value;
        WebContentBinding contentBinding = binding;
        View webView = contentBinding.webView;
        v4.k_2.d(webView, "webView");
        if (state != null && state.getContentIfNotHandled() != null) {
            webView.setScrollY(0);
        }
        return h4.l_2.a;
    }
}
