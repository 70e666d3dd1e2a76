/*
 * Wires a page model to its WebContent layout. Pull-to-refresh starts the model's refresh, and
 * suspend functions mirror the refresh flag, keep the scroll position and drive the WebView
 * through the current ContentWebViewClient. A refresh either fetches new content or sends REFRESH,
 * which ClientChangeBinder turns into webView.reload(); the next finished page clears the flag.
 * The browser control bar gets its binder from the registry by the control's runtime class.
 */
package app.ui.binding

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import androidx.lifecycle.ViewModel
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBinding
import app.databinding.InternalBrowserBinding
import app.databinding.WebContentBinding
import app.ui.binding.BrowserControlViewModel.BrowserControlAction
import app.ui.binding.core.ViewModelBinder
import app.web.ContentWebViewClient
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import timber.log.Timber

// The parts of WebViewBinder.bind and ContentBinder.bind. Each is built as the compiled lambda was, with
// the binder's arguments and a completion slot the binder leaves null.

/** Pull-to-refresh of the page's layout. */
class WebViewRefreshListener(private val model: WebViewViewModel) : SwipeRefreshLayout.OnRefreshListener {
    /**
     * Hands the refresh to the model; the spinner stays on until the model's refreshing flag
     * falls.
     */
    override fun onRefresh() = model.refresh()
}

/** Shows the refresh indicator while a refresh runs. */
class RefreshStateBinder(private val binding: WebContentBinding, completion: Continuation<*>?) : suspend (Boolean) -> Unit {
    override suspend fun invoke(refreshing: Boolean) {
        binding.swipeRefreshLayout.isRefreshing = refreshing
    }
}

/** Keeps the page's scroll position in its model. */
class ScrollPositionBinder(private val model: WebViewViewModel, completion: Continuation<*>?) : suspend (Int) -> Unit {
    override suspend fun invoke(scrollY: Int) {
        // Writes only the model's field, so the position outlives this WebView.
        model.scrollY = scrollY
    }
}

/**
 * Works the page's WebView through its current client: each finished page ends the refresh and updates
 * back/forward; the browser control's actions go to the WebView; the page's scripts run once the page
 * has loaded.
 */
class ClientChangeBinder(
    private val model: WebViewViewModel,
    private val scope: CoroutineScope,
    private val binding: WebContentBinding,
    completion: Continuation<*>?,
) : suspend (ContentWebViewClient) -> Unit {
    /**
     * coroutineScope waits for its four children. screenResumed is a StateFlow and never
     * completes, so this call returns only when it is canceled, which stops all four collectors at
     * once.
     */
    override suspend fun invoke(client: ContentWebViewClient) = coroutineScope {
        val webView = binding.webView
        // Every finished page, not just the first, clears the refresh flag and updates the back
        // and forward flags.
        launch { client.pageFinished.collect { model.onPageFinished(webView.canGoBack(), webView.canGoForward()) } }
        launch { model.browserControl.actions.events.collect { perform(it, webView) } }
        // A StateFlow delivers its current value at once, so the WebView is paused or resumed to
        // match the screen as soon as the client is bound.
        launch { model.screenResumed.collect { resumed -> if (resumed) webView.onResume() else webView.onPause() } }
        launch {
            // Scripts wait for this client's first finished page, and the channel holds those sent
            // before it. receiveAsFlow hands each script to a single collector, so a script runs
            // once.
            client.pageFinished.first()
            model.scripts.collect { webView.evaluateJavascript(it, null) }
        }
        Unit
    }

    private fun perform(action: BrowserControlAction, webView: WebView) {
        when (action) {
            // Back and forward check the WebView's own history first, so an action with nowhere to
            // go does nothing.
            BrowserControlAction.GO_BACK -> if (webView.canGoBack()) webView.goBack()
            BrowserControlAction.GO_FORWARD -> if (webView.canGoForward()) webView.goForward()
            BrowserControlAction.REFRESH -> webView.reload()
            BrowserControlAction.OPEN_IN_EXTERNAL_BROWSER -> {
                // Prefers the page's current URL and falls back to the content's base URL; with
                // neither, the action does nothing.
                val url = webView.url ?: model.content.baseUrl ?: return
                // FLAG_ACTIVITY_NEW_TASK lets the start work from a context that is not an
                // activity.
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // If no app can open the URL, startActivity throws ActivityNotFoundException,
                // which is logged here and goes no further.
                try {
                    webView.context.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    Timber.w("No app opens %s", url)
                }
            }
        }
    }
}

/**
 * Binds the page's browser control bar (shown for pages opened from outside the site) with the binder the
 * registry gives for it.
 */
class BrowserControlBindCollector(
    private val binder: ContentBinder,
    private val viewModel: WebContentViewModel,
    private val scope: CoroutineScope,
    private val binding: InternalBrowserBinding,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    /**
     * The control is bound in the scope and binding given at construction, not in the scope this
     * is invoked with.
     */
    override suspend fun invoke(launched: CoroutineScope) {
        val control = viewModel.model.browserControl
        val controlClass = control.javaClass
        // The binder is looked up by exact runtime class; if none is registered, this throws and
        // names the control's class.
        val createBinder = binder.lazyLookup.value.binders[controlClass]
            ?: throw Exception("Unhandled ViewModel type: $controlClass, actual ViewModel: $control")
        @Suppress("UNCHECKED_CAST")
        (createBinder() as ViewModelBinder<ViewBinding, ViewModel>).bind(scope, binding, control)
    }
}
