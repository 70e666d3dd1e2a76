/*
 * Exposes the SwipeRefreshLayout and the WebView inside it as public final fields. root and
 * swipeRefreshLayout always hold the same object, since both are set from the one root argument,
 * so code may use either name. getRoot returns that object as well.
 */
package app.databinding;

import android.webkit.WebView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

/**
 * The web-view layout as the web view binder and its collectors see it: a SwipeRefreshLayout
 * holding the WebView. WebViewViewModelBinding is the binding inflated for it.
 */
public class WebContentBinding implements ViewBinding {
    public final SwipeRefreshLayout root;
    public final SwipeRefreshLayout swipeRefreshLayout;
    public final WebView webView;

    public WebContentBinding(SwipeRefreshLayout root, WebView webView) {
        this.root = root;
        this.swipeRefreshLayout = root;
        this.webView = webView;
    }

    @Override
    public SwipeRefreshLayout getRoot() {
        return root;
    }
}
