package app.ui.binding;

import android.webkit.WebView;

import org.json.JSONObject;

import app.databinding.WebContentBinding;
import app.error.ApiError;
import app.nativeapi.NativeApiResponse;

@n4.e_2(c = "welbemex.kurogo.content.viewmodel.WebViewViewModelBinder$bind$5", f = "WebViewViewModelBinder.kt", l = {}, m = "invokeSuspend")
public final class NativeApiCallbackBinder extends n4.g_2 implements u4.p_2 {
    public Object value;
    public final WebContentBinding binding;

    public NativeApiCallbackBinder(WebContentBinding binding, l4.e_2 continuation) {
        super(2, continuation);
        this.binding = binding;
    }

    @Override
    public final l4.e_2 create(Object value, l4.e_2 completion) {
        NativeApiCallbackBinder binder = new NativeApiCallbackBinder(binding, completion);
        binder.value = value;
        return binder;
    }

    @Override
    public final Object f(Object response, Object continuation) {
        return ((NativeApiCallbackBinder) create((NativeApiResponse) response, (l4.e_2) continuation)).invokeSuspend(h4.l_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        h4.h_2.b(result);
        NativeApiResponse response = (NativeApiResponse) value;
        WebContentBinding contentBinding = binding;
        WebView webView = contentBinding.webView;
        if (response != null) {
            String dataStr = "null";
            JSONObject data = response.data;
            if (data != null && (dataStr = data.toString()) == null) {
                dataStr = "null";
            }
            ApiError error = response.error;
            String errorJson = "null";
            if (error != null) {
                JSONObject errorObject = new JSONObject();
                try {
                    errorObject.put("code", error.code);
                    String str = error.title;
                    if (str != null) {
                        errorObject.put("title", str);
                    }
                    errorObject.put("message", error.message != null ? error.message : "");
                    String s = errorObject.toString();
                    v4.k_2.b(s);
                    errorJson = s;
                } catch (Exception e) {
                    D6.a_2.a.i("Unable to build error json object: " + e);
                }
            }
            webView.evaluateJavascript("kurogo.nativeAPICallback(" + response.callbackId + ", " + errorJson + ", " + dataStr + ")", null);
        }
        return h4.l_2.a;
    }
}
