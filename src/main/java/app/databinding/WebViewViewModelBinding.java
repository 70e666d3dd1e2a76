/*
 * Adds an inflate entry point for the web-view layout to WebContentBinding and keeps its root and
 * WebView fields. The views are built by WebViewBindingInflater.INFLATE, whose result is cast, so
 * that inflater must create this class.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.ui.binding.WebViewBindingInflater;

/**
 * View binding of R.layout.web_view_view_model.
 */
public final class WebViewViewModelBinding extends WebContentBinding {
    public WebViewViewModelBinding(SwipeRefreshLayout root, WebView webView) {
        super(root, webView);
    }

    public static WebViewViewModelBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return (WebViewViewModelBinding) WebViewBindingInflater.INFLATE.invoke(inflater, parent, attachToParent);
    }
}
