/*
 * Installs each WebChromeClient emitted by the view model's flow on the web view. create makes a
 * fresh copy per emission, which runs straight away. Unlike WebViewClientBinder, this binder skips
 * a null emission, so the chrome client already installed stays in place.
 */
package app.ui.binding;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import app.databinding.WebContentBinding;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

@DebugMetadata(c = "welbemex.kurogo.content.viewmodel.WebViewViewModelBinder$bind$4", f = "WebViewViewModelBinder.kt", l = {}, m = "invokeSuspend")
public final class WebChromeClientBinder extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object value;
    public final WebContentBinding binding;

    public WebChromeClientBinder(WebContentBinding binding, Continuation continuation) {
        super(2, continuation);
        this.binding = binding;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        WebChromeClientBinder binder = new WebChromeClientBinder(binding, completion);
        binder.value = value;
        return binder;
    }

    @Override
    public final Object invoke(Object client, Object continuation) {
        return ((WebChromeClientBinder) create((WebChromeClient) client, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        WebChromeClient client = (WebChromeClient) value;
        WebView webView = binding.webView;
        Intrinsics.checkNotNullExpressionValue(webView, "webView");
        // Null leaves the current client untouched rather than clearing it.
        if (client != null) {
            webView.setWebChromeClient(client);
        }
        return Unit.INSTANCE;
    }
}
