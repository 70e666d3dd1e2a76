/*
 * Delivers native API results back to the page by evaluating a JavaScript callback call in the web
 * view. Each NativeApiResponse is handed to a fresh copy via create. invokeSuspend turns the
 * response's data and error into JSON text and passes them as the last two arguments, after its
 * callback id. A null response sends nothing.
 */
package app.ui.binding;

import android.webkit.WebView;

import org.json.JSONObject;

import app.databinding.WebContentBinding;
import app.error.ApiError;
import app.nativeapi.NativeApiResponse;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import timber.log.Timber;

@DebugMetadata(c = "welbemex.kurogo.content.viewmodel.WebViewViewModelBinder$bind$5", f = "WebViewViewModelBinder.kt", l = {}, m = "invokeSuspend")
public final class NativeApiCallbackBinder extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object value;
    public final WebContentBinding binding;

    public NativeApiCallbackBinder(WebContentBinding binding, Continuation continuation) {
        super(2, continuation);
        this.binding = binding;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        NativeApiCallbackBinder binder = new NativeApiCallbackBinder(binding, completion);
        binder.value = value;
        return binder;
    }

    @Override
    public final Object invoke(Object response, Object continuation) {
        return ((NativeApiCallbackBinder) create((NativeApiResponse) response, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        NativeApiResponse response = (NativeApiResponse) value;
        WebContentBinding contentBinding = binding;
        WebView webView = contentBinding.webView;
        if (response != null) {
            // Missing data is sent as the JavaScript literal null rather than an empty string,
            // which keeps the argument list valid script.
            String dataStr = "null";
            JSONObject data = response.data;
            if (data != null && (dataStr = data.toString()) == null) {
                dataStr = "null";
            }
            ApiError error = response.error;
            String errorJson = "null";
            if (error != null) {
                // The error object always carries code and message, with message defaulting to an
                // empty string; title is added only when present.
                JSONObject errorObject = new JSONObject();
                try {
                    errorObject.put("code", error.code);
                    String str = error.title;
                    if (str != null) {
                        errorObject.put("title", str);
                    }
                    errorObject.put("message", error.message != null ? error.message : "");
                    String s = errorObject.toString();
                    Intrinsics.checkNotNull(s);
                    errorJson = s;
                } catch (Exception e) {
                    Timber.Forest.e("Unable to build error json object: " + e);
                }
            }
            // Example: callback id 7, no error and data {"ok":true} produce a call ending in (7,
            // null, {"ok":true}). The result callback is null, so whatever the script returns is
            // dropped.
            webView.evaluateJavascript("kurogo.nativeAPICallback(" + response.callbackId + ", " + errorJson + ", " + dataStr + ")", null);
        }
        return Unit.INSTANCE;
    }
}
