/*
 * Connects a WebViewViewModel to its WebContentBinding. It configures pull-to-refresh, loads the
 * view model's initial content and applies WebView settings. It then starts one collector per
 * view-model stream, each handled by a binder class that writes to the web view. Every collector
 * runs in the given scope and stops when that scope is cancelled.
 */
package app.ui.binding;

import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.lifecycle.FlowLiveDataConversions;
import androidx.lifecycle.ViewModel;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import app.config.ScreenConfig;
import app.databinding.WebContentBinding;
import app.download.DownloadRequestListener;
import app.net.UserAgent;
import app.ui.core.FlowCollection;
import app.ui.core.ScrollChangesProducer;
import app.ui.core.ViewModelBinder;
import app.web.WebContent;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;
import org.koin.core.Koin;
import org.koin.core.component.KoinComponent;

public final class WebViewBinder implements ViewModelBinder {
    @Override
    public final void bind(CoroutineScope scope, ViewBinding binding, ViewModel viewModel) {
        WebContentBinding contentBinding = (WebContentBinding) binding;
        WebViewViewModel webViewModel = (WebViewViewModel) viewModel;
        Intrinsics.checkNotNullParameter(scope, "coroutineScope");
        Intrinsics.checkNotNullParameter(contentBinding, "binding");
        Intrinsics.checkNotNullParameter(webViewModel, "viewModel");
        SwipeRefreshLayout view = contentBinding.swipeRefreshLayout;
        ScreenConfig config = webViewModel.content.config;
        // Refresh is enabled only when a config exists and allows it; a null config disables the
        // gesture.
        view.setEnabled(config != null && config.refreshEnabled);
        contentBinding.swipeRefreshLayout.setOnRefreshListener(new WebViewRefreshListener(webViewModel));
        FlowCollection.collectIn(webViewModel.refreshing, scope, new RefreshStateBinder(contentBinding, null));
        WebView webView = contentBinding.webView;
        WebContent request = webViewModel.content;
        if (request != null) {
            String baseUrl = request.baseUrl;
            String script = request.data;
            // Null data is loaded as an empty document rather than passed through.
            if (script == null) {
                script = "";
            }
            // Passing the base URL as the history URL as well keeps relative links and back
            // navigation tied to the same address.
            webView.loadDataWithBaseURL(baseUrl, script, request.mimeType, request.encoding, baseUrl);
        }
        FlowCollection.collectIn(webViewModel.webViewClient, scope, new WebViewClientBinder(contentBinding, null));
        FlowCollection.collectIn(webViewModel.webChromeClient, scope, new WebChromeClientBinder(contentBinding, null));
        final WebSettings settings = contentBinding.webView.getSettings();
        settings.setBlockNetworkImage(false);
        settings.setBlockNetworkLoads(false);
        settings.setGeolocationEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(false);
        settings.setLoadsImagesAutomatically(true);
        settings.setMediaPlaybackRequiresUserGesture(true);
        settings.setNeedInitialFocus(true);
        settings.setSupportMultipleWindows(false);
        settings.setSupportZoom(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        // File and content-URI access are off, while DOM storage and database storage stay on, so
        // pages keep web storage but cannot read local files through the view.
        settings.setAllowContentAccess(false);
        settings.setAllowFileAccess(false);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        // JavaScript must be enabled for the native API callbacks and the interception interface
        // bound below to run.
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setMixedContentMode(2);
        settings.setUserAgentString(UserAgent.build());
        // Built-in pinch zoom is on, while the on-screen zoom buttons are hidden.
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        WebView webView2 = contentBinding.webView;
        Function1 requestDownload = webViewModel.requestDownload;
        Intrinsics.checkNotNullParameter(requestDownload, "requestDownload");
        // Downloads that the page starts are routed to the view model's requestDownload function.
        webView2.setDownloadListener(new DownloadRequestListener(requestDownload));
        FlowCollection.collectIn(webViewModel.nativeApiResponses, scope, new NativeApiCallbackBinder(contentBinding, null));
        FlowCollection.collectIn(webViewModel.interceptionInterface, scope, new JavascriptInterfaceBinder(contentBinding, null));
        FlowCollection.collectIn(webViewModel.htmlEvents, scope, new HtmlLoadBinder(contentBinding, null));
        FlowCollection.collectIn(webViewModel.backgroundColor, scope, new BackgroundColorBinder(contentBinding, null));
        FlowCollection.collectIn(webViewModel.scrollResetEvents, scope, new ScrollResetBinder(contentBinding, null));
        // The saved offset is restored before the scroll-change flow below is collected, so this
        // jump happens before any listener can report it.
        contentBinding.webView.setScrollY(webViewModel.scrollY);
        WebView webView3 = contentBinding.webView;
        // callbackFlow is cold, so ScrollChangesProducer attaches only once this collector starts,
        // and each change is passed to a ScrollPositionBinder tied to the view model.
        FlowCollection.collectLatestIn(FlowKt.callbackFlow(new ScrollChangesProducer(webView3, null)), scope, new ScrollPositionBinder(webViewModel, null));
        Flow state = FlowLiveDataConversions.asFlow(webViewModel.webViewClient);
        FlowCollection.launchCollectIn(new H4.M_2(state, 0), scope, new ClientChangeBinder(webViewModel, scope, contentBinding, null));
    }

    @Override
    public final Koin getKoin() {
        return KoinComponent.DefaultImpls.getKoin(this);
    }
}
