/*
 * Applies a theme colour from a flow to the web view's background. For each emitted ThemeColor,
 * create builds a fresh instance, and invoke runs its invokeSuspend at once, since nothing in it
 * suspends. A non-null colour is painted with setBackgroundColor. A null emission clears the
 * background drawable instead of painting any colour.
 */
package app.ui.binding;

import android.view.View;

import app.databinding.WebContentBinding;
import app.theme.ThemeColor;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

@DebugMetadata(c = "welbemex.kurogo.content.viewmodel.WebViewViewModelBinder$bind$8", f = "WebViewViewModelBinder.kt", l = {}, m = "invokeSuspend")
public final class BackgroundColorBinder extends SuspendLambda implements Function2<Object, Object, Object> {
    // Holds the emission for this copy. create sets it; the instance first built for the collector
    // keeps null here until it is copied.
    public Object value;
    public final WebContentBinding binding;

    public BackgroundColorBinder(WebContentBinding binding, Continuation continuation) {
        super(2, continuation);
        this.binding = binding;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        BackgroundColorBinder binder = new BackgroundColorBinder(binding, completion);
        binder.value = value;
        return binder;
    }

    @Override
    public final Object invoke(Object style, Object continuation) {
        return ((BackgroundColorBinder) create((ThemeColor) style, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows if the result passed in carries a failure; invoke always passes Unit, so this
        // passes through.
        ResultKt.throwOnFailure(result);
        ThemeColor style = (ThemeColor) value;
        WebContentBinding contentBinding = binding;
        View webView = contentBinding.webView;
        Intrinsics.checkNotNullExpressionValue(webView, "webView");
        Integer colorInt = null;
        // Boxing the colour lets a single null test later choose between painting a colour and
        // clearing the background.
        if (style != null) {
            colorInt = Integer.valueOf(style.color);
        }
        if (colorInt != null) {
            webView.setBackgroundColor(colorInt.intValue());
        } else {
            webView.setBackground(null);
        }
        return Unit.INSTANCE;
    }
}
