/*
 * Installs each ContentWebViewClient emitted by the view model's flow as the web view's client.
 * create makes a fresh copy per emission, and it is applied immediately, so the most recent
 * emission wins. Unlike the chrome client binder, this binder does not accept null: it fails with
 * a NullPointerException before setWebViewClient is reached.
 */
package app.ui.binding;

import android.webkit.WebView;

import app.databinding.WebContentBinding;
import app.web.ContentWebViewClient;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

@DebugMetadata(c = "welbemex.kurogo.content.viewmodel.WebViewViewModelBinder$bind$3", f = "WebViewViewModelBinder.kt", l = {}, m = "invokeSuspend")
public final class WebViewClientBinder extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object value;
    public final WebContentBinding binding;

    public WebViewClientBinder(WebContentBinding binding, Continuation continuation) {
        super(2, continuation);
        this.binding = binding;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        WebViewClientBinder binder = new WebViewClientBinder(binding, completion);
        binder.value = value;
        return binder;
    }

    @Override
    public final Object invoke(Object client, Object continuation) {
        return ((WebViewClientBinder) create((ContentWebViewClient) client, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        ContentWebViewClient client = (ContentWebViewClient) value;
        WebView webView = binding.webView;
        Intrinsics.checkNotNullExpressionValue(webView, "webView");
        // The emitted client must be non-null, since the failure here stops the assignment below.
        Intrinsics.checkNotNull(client);
        webView.setWebViewClient(client);
        return Unit.INSTANCE;
    }
}
