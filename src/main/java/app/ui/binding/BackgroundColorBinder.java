package app.ui.binding;

import android.view.View;

import app.databinding.WebContentBinding;
import app.theme.ThemeColor;

@n4.e_2(c = "welbemex.kurogo.content.viewmodel.WebViewViewModelBinder$bind$8", f = "WebViewViewModelBinder.kt", l = {}, m = "invokeSuspend")
public final class BackgroundColorBinder extends n4.g_2 implements u4.p_2 {
    public Object value;
    public final WebContentBinding binding;

    public BackgroundColorBinder(WebContentBinding binding, l4.e_2 continuation) {
        super(2, continuation);
        this.binding = binding;
    }

    @Override
    public final l4.e_2 create(Object value, l4.e_2 completion) {
        BackgroundColorBinder binder = new BackgroundColorBinder(binding, completion);
        binder.value = value;
        return binder;
    }

    @Override
    public final Object f(Object style, Object continuation) {
        return ((BackgroundColorBinder) create((ThemeColor) style, (l4.e_2) continuation)).invokeSuspend(h4.l_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        h4.h_2.b(result);
        ThemeColor style = (ThemeColor) value;
        WebContentBinding contentBinding = binding;
        View webView = contentBinding.webView;
        v4.k_2.d(webView, "webView");
        Integer colorInt = null;
        if (style != null) {
            colorInt = Integer.valueOf(style.color);
        }
        if (colorInt != null) {
            webView.setBackgroundColor(colorInt.intValue());
        } else {
            webView.setBackground(null);
        }
        return h4.l_2.a;
    }
}
