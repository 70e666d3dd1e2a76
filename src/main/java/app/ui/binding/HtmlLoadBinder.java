/*
 * Loads HTML into the web view whenever an Event carrying an HtmlPage arrives. Each emission is
 * handed to a fresh copy from create and processed at once. The page loads only when the event is
 * non-null, getContentIfNotHandled returns a page, and that page holds non-null content. A null
 * anywhere along that chain makes the emission a no-op.
 */
package app.ui.binding;

import android.webkit.WebView;

import app.web.HtmlContent;
import app.web.HtmlPage;
import app.databinding.WebContentBinding;
import app.event.Event;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

@DebugMetadata(c = "welbemex.kurogo.content.viewmodel.WebViewViewModelBinder$bind$7", f = "WebViewViewModelBinder.kt", l = {}, m = "invokeSuspend")
public final class HtmlLoadBinder extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object value;
    public final WebContentBinding binding;

    public HtmlLoadBinder(WebContentBinding binding, Continuation continuation) {
        super(2, continuation);
        this.binding = binding;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        HtmlLoadBinder binder = new HtmlLoadBinder(binding, completion);
        binder.value = value;
        return binder;
    }

    @Override
    public final Object invoke(Object state, Object continuation) {
        return ((HtmlLoadBinder) create((Event) state, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        Event state = (Event) value;
        WebContentBinding contentBinding = binding;
        WebView webView = contentBinding.webView;
        Intrinsics.checkNotNullExpressionValue(webView, "webView");
        if (state != null) {
            HtmlPage html = (HtmlPage) state.getContentIfNotHandled();
            if (html != null) {
                HtmlContent content = html.content;
                if (content != null) {
                    String baseURL = content.baseUrl;
                    // The base URL is also passed as the history URL, so the loaded document
                    // appears in back/forward history under the same address its relative links
                    // resolve against.
                    webView.loadDataWithBaseURL(baseURL, content.data, content.mimeType, content.encoding, baseURL);
                }
            }
        }
        return Unit.INSTANCE;
    }
}
