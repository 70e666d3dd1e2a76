package app.ui.binding;

import android.webkit.WebView;

import app.databinding.WebContentBinding;
import app.web.ContentWebViewClient;

@n4.e_2(c = "welbemex.kurogo.content.viewmodel.WebViewViewModelBinder$bind$3", f = "WebViewViewModelBinder.kt", l = {}, m = "invokeSuspend")
public final class WebViewClientBinder extends n4.g_2 implements u4.p_2 {
    public Object value;
    public final WebContentBinding binding;

    public WebViewClientBinder(WebContentBinding binding, l4.e_2 continuation) {
        super(2, continuation);
        this.binding = binding;
    }

    @Override
    public final l4.e_2 create(Object value, l4.e_2 completion) {
        WebViewClientBinder binder = new WebViewClientBinder(binding, completion);
        binder.value = value;
        return binder;
    }

    @Override
    public final Object f(Object client, Object continuation) {
        return ((WebViewClientBinder) create((ContentWebViewClient) client, (l4.e_2) continuation)).invokeSuspend(h4.l_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        h4.h_2.b(result);
        ContentWebViewClient client = (ContentWebViewClient) value;
        WebView webView = binding.webView;
        v4.k_2.d(webView, "webView");
        v4.k_2.b(client);
        webView.setWebViewClient(client);
        return h4.l_2.a;
    }
}
