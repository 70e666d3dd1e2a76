/*
 * Inflates the web view layout and wraps it in a WebViewViewModelBinding that holds the
 * SwipeRefreshLayout root and its WebView. INFLATE is the shared instance that ContentBinder
 * passes to inflateChild for webViewContainer.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBindings;

import app.databinding.WebViewViewModelBinding;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

public final class WebViewBindingInflater extends FunctionReferenceImpl implements Function3 {

    public static final WebViewBindingInflater INFLATE = new WebViewBindingInflater(3, WebViewViewModelBinding.class, "inflate", "inflate(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Z)Lmodolabs/kurogo/databinding/WebViewViewModelBinding;", 0);

    public WebViewBindingInflater(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }

    @Override
    public final Object invoke(Object inflaterArg, Object parentArg, Object attachArg) {

        Intrinsics.checkNotNullParameter((LayoutInflater) inflaterArg, "p0");
        LayoutInflater inflater = (LayoutInflater) inflaterArg;
        ViewGroup viewGroup = (ViewGroup) parentArg;

        boolean attachToParent = (boolean) (Boolean) attachArg;
        // Inflating with attachToRoot false returns the layout's own root while the parent still
        // supplies its layout params; the root is attached by hand below only when the flag is
        // true.
        View root = inflater.inflate(2131493037, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }

        WebView webView = ViewBindings.findChildViewById(root, 2131296807);
        // A layout without this WebView id fails here, with a message naming that id's resource.
        if (webView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(2131296807)));
        }

        // The root must be a SwipeRefreshLayout; any other root type throws ClassCastException
        // here.
        return new WebViewViewModelBinding((SwipeRefreshLayout) root, webView);
    }

}
