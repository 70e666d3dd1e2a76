/*
 * Registers the InterceptionInterface object that a flow emits on the web view, so page scripts
 * can reach it under the global name interception. Every emission goes to a fresh copy from create
 * and runs immediately. A later emission registers its object under the same name and replaces the
 * earlier one for pages loaded afterwards.
 */
package app.ui.binding;

import android.webkit.WebView;

import app.databinding.WebContentBinding;
import app.interception.InterceptionInterface;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

@DebugMetadata(c = "welbemex.kurogo.content.viewmodel.WebViewViewModelBinder$bind$6", f = "WebViewViewModelBinder.kt", l = {}, m = "invokeSuspend")
public final class JavascriptInterfaceBinder extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object value;
    public final WebContentBinding binding;

    public JavascriptInterfaceBinder(WebContentBinding binding, Continuation continuation) {
        super(2, continuation);
        this.binding = binding;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        JavascriptInterfaceBinder binder = new JavascriptInterfaceBinder(binding, completion);
        binder.value = value;
        return binder;
    }

    @Override
    public final Object invoke(Object intf, Object continuation) {
        return ((JavascriptInterfaceBinder) create((InterceptionInterface) intf, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        InterceptionInterface intf = (InterceptionInterface) value;
        WebContentBinding contentBinding = binding;
        WebView webView = contentBinding.webView;
        Intrinsics.checkNotNullExpressionValue(webView, "webView");
        // A null emission fails here with a NullPointerException before anything is registered, so
        // the flow must carry only non-null interfaces.
        Intrinsics.checkNotNull(intf);
        webView.addJavascriptInterface(intf, "interception");
        return Unit.INSTANCE;
    }
}
