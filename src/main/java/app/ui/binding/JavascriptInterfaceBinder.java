package app.ui.binding;

import android.webkit.WebView;

import app.databinding.WebContentBinding;
import app.interception.InterceptionInterface;

@n4.e_2(c = "welbemex.kurogo.content.viewmodel.WebViewViewModelBinder$bind$6", f = "WebViewViewModelBinder.kt", l = {}, m = "invokeSuspend")
public final class JavascriptInterfaceBinder extends n4.g_2 implements u4.p_2 {
    public Object value;
    public final WebContentBinding binding;

    public JavascriptInterfaceBinder(WebContentBinding binding, l4.e_2 continuation) {
        super(2, continuation);
        this.binding = binding;
    }

    @Override
    public final l4.e_2 create(Object value, l4.e_2 completion) {
        JavascriptInterfaceBinder binder = new JavascriptInterfaceBinder(binding, completion);
        binder.value = value;
        return binder;
    }

    @Override
    public final Object f(Object intf, Object continuation) {
        return ((JavascriptInterfaceBinder) create((InterceptionInterface) intf, (l4.e_2) continuation)).invokeSuspend(h4.l_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        h4.h_2.b(result);
        InterceptionInterface intf = (InterceptionInterface) value;
        WebContentBinding contentBinding = binding;
        WebView webView = contentBinding.webView;
        v4.k_2.d(webView, "webView");
        v4.k_2.b(intf);
        webView.addJavascriptInterface(intf, "interception");
        return h4.l_2.a;
    }
}
