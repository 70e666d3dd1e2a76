/*
 * Shows web pages in a content host bound through Koin's BinderRegistry, as the app does, and
 * checks the WebView through Robolectric shadows. show() binds a NavigationViewModel host and then
 * pushes a WebContentViewModel into its events flow. WebViewViewModel holds the content, the
 * refresh state and script evaluation, and the bound WebView acts on these. Page loads never
 * finish on their own here, so finish() calls the WebView client directly. The last test routes
 * JSON messages from the page's JavaScript interface through a JavaScriptBridge and reads the
 * answers back as evaluated script.
 */
package app.ui.binding

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.lifecycle.ViewModel
import app.databinding.ContentViewModelBinding
import app.databinding.WebContentViewModelBinding
import app.activity.ActivityResult
import app.config.ScreenConfig
import app.interception.InterceptionInterface
import app.page.PageFunction
import app.theme.ThemeColor
import app.ui.binding.core.ViewModelBinder
import app.web.WebContent
import binders.BinderRegistry
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flowOf
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.koin.java.KoinJavaComponent.getKoin
import n5.JavaScriptBridge
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import renvitro.RenviTroCreator
import welbemex.kurogo.content.viewbinding.BinderFactory

@RunWith(RobolectricTestRunner::class)
class WebContentTest {
    /**
     * SupervisorJob keeps a failing child, such as one bridge call, from cancelling the rest of
     * the bindings.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    /**
     * Pages under this base count as site pages; a different host or port counts as external.
     */
    private val base = "http://127.0.0.1:8080/sites/main/"

    @Before
    fun start() {
        RenviTroCreator.init("http://127.0.0.1:8080", RuntimeEnvironment.getApplication())
        // declare registers the app's binders, so show() gets the real NavigationViewModel binder.
        startKoin { modules(module { BinderFactory.declare(this) }) }
    }

    @After
    fun stop() {
        scope.cancel()
        stopKoin()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Shows [page] in a content host bound as the app binds one; gives the host's layout. */
    private fun show(page: WebContentViewModel): ContentViewModelBinding {
        val context = RuntimeEnvironment.getApplication()
        val host = NavigationViewModel()
        val binding = ContentViewModelBinding.inflate(LayoutInflater.from(context), FrameLayout(context), true)
        // The registry's binder is generic over its view model; the cast lets a plain ViewModel
        // host be passed in.
        @Suppress("UNCHECKED_CAST")
        val binder = getKoin().get<BinderRegistry>().binders.getValue(NavigationViewModel::class.java)()
            as ViewModelBinder<ContentViewModelBinding, ViewModel>
        binder.bind(scope, binding, host)
        // The host is bound before the page is pushed, so the page arrives through the host's
        // events collection as it would in the app.
        host.events.value = page
        idle()
        return binding
    }

    /**
     * The !! throws if the bound content has no web_view.
     */
    private fun webView(binding: ContentViewModelBinding): WebView = binding.root.findViewById<WebView>(app.R.id.web_view)!!

    /** The WebView has finished loading its page. */
    private fun finish(webView: WebView) {
        // Robolectric never finishes a page load by itself, so the client's onPageFinished is
        // called with the current URL.
        shadowOf(webView).webViewClient.onPageFinished(webView, webView.url)
        idle()
    }

    @Test
    fun webContentLoadsTheSitePageAndRefreshesIt() {
        val refreshed = WebContent(ScreenConfig(true), base + "news", "<p>new</p>")
        // The content is loaded with its own base URL; reload returns refreshed, the content
        // pull-to-refresh will load next.
        val model = WebViewViewModel(
            scope, WebContent(ScreenConfig(true), base + "news", "<p>news</p>"), { false }, { },
            reload = { refreshed }, backgroundColor = flowOf(ThemeColor(Color.CYAN)),
        )
        val page = WebContentViewModel(model, PageNavigation(emptyFlow<Boolean>()), RenviTroCreator.create(base + "news")!!)
        val binding = show(page)
        val webView = webView(binding)
        // The HTML is loaded with loadDataWithBaseURL, so relative links resolve against base +
        // "news" rather than a blank page.
        val loaded = shadowOf(webView).lastLoadDataWithBaseURL
        assertEquals(base + "news", loaded.baseUrl)
        assertEquals("<p>news</p>", loaded.data)
        assertEquals("text/html", loaded.mimeType)
        assertTrue(webView.settings.javaScriptEnabled)
        assertTrue(webView.settings.domStorageEnabled)
        assertEquals(Color.CYAN, shadowOf(webView).backgroundColor)
        // A site page has no browser control bar.
        assertEquals(View.GONE, WebContentViewModelBinding.bind(binding.root.getChildAt(0)).browserControlContainer.visibility)

        // Pull-to-refresh loads the page fetched again; the spinner stops when the page has loaded.
        model.refresh()
        idle()
        assertEquals("<p>new</p>", shadowOf(webView).lastLoadDataWithBaseURL.data)
        // Refreshing stays true after the new HTML is loaded, until the page reports that it has
        // finished.
        assertTrue(model.refreshing.value)
        finish(webView)
        assertFalse(model.refreshing.value)

        // Scripts for the page run once it has loaded.
        model.evaluate("window.kurogo.triggerPageShow();")
        idle()
        assertEquals("window.kurogo.triggerPageShow();", shadowOf(webView).lastEvaluatedJavascript)
    }

    @Test
    fun externalPageGetsTheBrowserBarWorkingItsWebView() {
        // A different port makes this page external to the site.
        val url = "http://127.0.0.1:9090/elsewhere"
        val model = WebViewViewModel(scope, WebContent(null, url, "<p>outside</p>"), { false }, { })
        val page = WebContentViewModel(model, PageNavigation(emptyFlow<Boolean>()), RenviTroCreator.create(url)!!)
        val binding = show(page)
        val content = WebContentViewModelBinding.bind(binding.root.getChildAt(0))
        assertEquals(View.VISIBLE, content.browserControlContainer.visibility)
        val webView = webView(binding)
        // Without a site config the page has no pull-to-refresh.
        assertFalse((webView.parent as View).isEnabled)

        // Can-go-back is set before the page finishes, because the back button is only found
        // enabled after finish.
        shadowOf(webView).setCanGoBack(true)
        finish(webView)
        val back = content.browserControlContainer.findViewById<View>(app.R.id.internal_browser_back)!!
        assertTrue(back.isEnabled)
        back.performClick()
        content.browserControlContainer.findViewById<View>(app.R.id.internal_browser_refresh)!!.performClick()
        idle()
        // Each button click reaches the WebView exactly once.
        assertEquals(1, shadowOf(webView).goBackInvocations)
        assertEquals(1, shadowOf(webView).reloadInvocations)

        // An internal_page marked URL stays without the bar.
        val internal = RenviTroCreator.create("$url?_renvitro_nativebrowser=internal_page")!!
        // The marker in the query string keeps opensInNativeBrowser false even for an external
        // host.
        assertFalse(WebContentViewModel(model, PageNavigation(emptyFlow<Boolean>()), internal).opensInNativeBrowser)
    }

    @Test
    fun nativeApiCallsOfThePageAnswerItsCallbacks() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The single buffer slot lets tryEmit below succeed without suspending.
        val results = MutableSharedFlow<ActivityResult>(extraBufferCapacity = 1)
        val model = WebViewViewModel(scope, WebContent(null, base, "<p>home</p>"), { false }, { })
        val payloads = PageFunction(model, 1)
        // The bridge answers the page using activity results from this flow and the activity given
        // by the supplier.
        model.attach(JavaScriptBridge(scope, results, payloads, { activity }))
        val webView = webView(show(WebContentViewModel(model, PageNavigation(emptyFlow<Boolean>()), RenviTroCreator.create(base)!!)))
        // The interface registered on the WebView under the name "interception" is the page's
        // entry point for native calls.
        val page = shadowOf(webView).getJavascriptInterface("interception") as InterceptionInterface

        // getAppInfo answers with a null error and a JSON result that includes the app's package
        // name.
        page.postMessage("""{"id": 7, "method": "getAppInfo"}""")
        idle()
        val call = shadowOf(webView).lastEvaluatedJavascript
        assertTrue(call, call.startsWith("kurogo.nativeAPICallback(7, null, {"))
        assertTrue(call, call.contains("\"packageName\":\"${activity.packageName}\""))

        // A string id is echoed back quoted; an unknown method answers with a 404 error object and
        // a null result.
        page.postMessage("""{"id": "a", "method": "vibrate"}""")
        idle()
        assertEquals("kurogo.nativeAPICallback(\"a\", {\"code\":404,\"message\":\"Unknown native API method: vibrate\"}, null)",
            shadowOf(webView).lastEvaluatedJavascript)

        // A file choice answers once the chooser's result comes back to the activity.
        page.postMessage("""{"id": 8, "method": "selectFile", "params": {"mimeType": "image/*"}}""")
        idle()
        // The chooser is started for a result, and its intent carries the requested MIME type.
        val chooser = shadowOf(activity).nextStartedActivityForResult
        assertEquals("image/*", chooser.intent.type)
        // A result with the chooser's request code is routed back to the pending call.
        results.tryEmit(ActivityResult(chooser.requestCode, Activity.RESULT_OK, Intent().setData(Uri.parse("content://files/1"))))
        idle()
        // The URI comes back JSON-encoded, with each slash escaped as \/.
        assertEquals("kurogo.nativeAPICallback(8, null, {\"uri\":\"content:\\/\\/files\\/1\"})", shadowOf(webView).lastEvaluatedJavascript)
    }
}
