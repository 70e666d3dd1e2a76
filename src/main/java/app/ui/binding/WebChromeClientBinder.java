package app.ui.binding;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import app.databinding.WebContentBinding;

@n4.e_2(c = "welbemex.kurogo.content.viewmodel.WebViewViewModelBinder$bind$4", f = "WebViewViewModelBinder.kt", l = {}, m = "invokeSuspend")
public final class WebChromeClientBinder extends n4.g_2 implements u4.p_2 {
    public Object value;
    public final WebContentBinding binding;

    public WebChromeClientBinder(WebContentBinding binding, l4.e_2 continuation) {
        super(2, continuation);
        this.binding = binding;
    }

    @Override
    public final l4.e_2 create(Object value, l4.e_2 completion) {
        WebChromeClientBinder binder = new WebChromeClientBinder(binding, completion);
        binder.value = value;
        return binder;
    }

    @Override
    public final Object f(Object client, Object continuation) {
        return ((WebChromeClientBinder) create((WebChromeClient) client, (l4.e_2) continuation)).invokeSuspend(h4.l_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        h4.h_2.b(result);
        WebChromeClient client = (WebChromeClient) value;
        WebView webView = binding.webView;
        v4.k_2.d(webView, "webView");
        if (client != null) {
            webView.setWebChromeClient(client);
        }
        return h4.l_2.a;
    }
}
