/*
 * Holds the state of one web page between the binders and its WebView. LiveData carry the clients,
 * the bridge, new documents and scroll resets. StateFlows carry the title, the refresh flag, the
 * screen state and the history flags. Two unlimited channels queue scripts and native-API
 * responses until a WebView collects them. A refresh either runs reload in coroutineScope and
 * publishes the fetched document on htmlEvents, or sends REFRESH through browserControl for the
 * WebView to reload. Finished pages end the refresh and feed canGoBack and canGoForward into
 * browserControl.
 */
package app.ui.binding

import android.net.Uri
import android.webkit.WebChromeClient
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import B5.PageConfig
import app.content.ContentRequest
import app.content.MenuViewModel
import app.content.NavigationMenuHandler
import app.content.ViewModelTarget
import app.event.Event
import app.interception.InterceptionInterface
import app.layout.PageLayout
import app.nativeapi.NativeApiResponse
import app.theme.ThemeColor
import app.web.ContentWebViewClient
import app.web.HtmlPage
import app.web.WebContent
import java.util.UUID
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import themes.InternalBrowserTheme
import timber.log.Timber

/**
 * The model of one web page, shown by WebViewBinder: the content it first shows and what the WebView
 * is given while the page is on screen (clients, the JavaScript bridge, new documents, scroll resets,
 * scripts to run). Its work runs in [coroutineScope], which the page's host ends when the page goes.
 *
 * pageNav is the page's scope and webContentData the content it first shows (the names the request
 * runner builds it with). Links the user follows go to openUrl (true when handled outside the page);
 * file links to [requestDownload]. Pull-to-refresh fetches the page again with reload, or reloads the
 * WebView without one. Each value of scrollToTopTarget scrolls the page to the top.
 */
class WebViewViewModel(
    pageNav: CoroutineScope,
    webContentData: WebContent,
    openUrl: (Uri) -> Boolean,
    @JvmField val requestDownload: (ContentRequest) -> Any?,
    private val reload: (suspend () -> WebContent?)? = null,
    @JvmField val backgroundColor: Flow<ThemeColor?> = flowOf(null),
    browserTheme: Flow<InternalBrowserTheme> = emptyFlow(),
    @JvmField val webChromeClient: LiveData<WebChromeClient> = MutableLiveData(WebChromeClient()),
    scrollToTopTarget: Flow<*> = emptyFlow<Unit>(),
) : ViewModel() {
    /**
     * The caller's scope is used as it is: the model neither creates it nor cancels it.
     */
    @JvmField val coroutineScope: CoroutineScope = pageNav

    /** The content the page shows: the first, then each one a refresh fetched (a rebind loads it). */
    @JvmField var content: WebContent = webContentData

    /** Tells one page model from another (hashes of the view models that hold it). */
    @JvmField val id: String = UUID.randomUUID().toString()

    /** Whether a pull-to-refresh is running; it ends when the WebView finishes a page. */
    @JvmField val refreshing = MutableStateFlow(false)

    /**
     * The client is built here, once per model, around openUrl.
     */
    @JvmField val webViewClient = MutableLiveData(ContentWebViewClient(openUrl))

    /** The object the page's JavaScript reaches as window.interception, once a bridge is attached. */
    @JvmField val interceptionInterface = MutableLiveData<InterceptionInterface>()

    /** New documents for the page, each loaded once. */
    @JvmField val htmlEvents = MutableLiveData<Event<HtmlPage>>()

    /**
     * Each posted event is one request to scroll the page to its top; scrollToTop posts it.
     */
    @JvmField val scrollResetEvents = MutableLiveData<Event<Unit>>()

    /** The page's title: its document's, as the WebView reports it. */
    @JvmField val title = MutableStateFlow(titleOf(webContentData.data))

    /** Where the page is bound, set once by the web request that made it (PageLoader then binds it there). */
    @JvmField val target = MutableLiveData<ViewModelTarget>()

    /** The page's menu side (its full-screen views). */
    @JvmField val menu = MutableLiveData<MenuViewModel>()

    /** The page's navigation menu (back steps on its stack). */
    @JvmField val navigationMenu = MutableLiveData<NavigationMenuHandler>()

    /** How the page behaves when its tab comes back to the front (none: it is kept as it is). */
    @JvmField var config: PageConfig? = null

    /** Whether the app's screen is resumed; the WebView's timers and media pause while it is not. */
    @JvmField val screenResumed = MutableStateFlow(true)

    /** The page's vertical scroll position, kept while the page is off screen. */
    @JvmField var scrollY: Int = 0

    /**
     * An alias for scrollY: reading or writing either one uses the same value.
     */
    var scrollPosition: Int
        get() = scrollY
        set(value) {
            scrollY = value
        }

    // Queued until a WebView shows the page, so nothing is lost before it is bound.
    private val responses = Channel<NativeApiResponse>(Channel.UNLIMITED)
    /**
     * With UNLIMITED capacity, trySend succeeds while the channel is open, so evaluate and deliver
     * neither suspend nor lose a value.
     */
    private val scriptQueue = Channel<String>(Channel.UNLIMITED)

    /** Results of the page's native-API calls, for the page's callbacks. */
    @JvmField val nativeApiResponses: Flow<NativeApiResponse> = responses.receiveAsFlow()

    /** JavaScript to run in the page once it has loaded. */
    @JvmField val scripts: Flow<String> = scriptQueue.receiveAsFlow()

    /**
     * Only onPageFinished writes these two flags, and browserControl reads them.
     */
    private val canGoBack = MutableStateFlow(false)
    private val canGoForward = MutableStateFlow(false)

    /** The control bar of a page opened from outside the site; its actions act on the page's WebView. */
    @JvmField val browserControl = BrowserControlViewModel(browserTheme, canGoBack, canGoForward, refreshing.map { !it })

    /**
     * Scroll-to-top requests are followed for as long as the page's scope is active, whether or
     * not a WebView is bound. scrollResetEvents keeps the last request for a later observer.
     */
    init {
        coroutineScope.launch { scrollToTopTarget.collect { scrollToTop() } }
    }

    /** Pull-to-refresh: fetches the page again, or asks the WebView to reload it. */
    fun refresh() {
        // The flag is raised first, so the spinner shows on either path.
        refreshing.value = true
        val reload = reload
        // Without a reload function, the WebView reloads itself through browserControl, and its
        // finished page clears the flag.
        if (reload == null) {
            browserControl.actions.send(BrowserControlViewModel.BrowserControlAction.REFRESH)
            return
        }
        coroutineScope.launch {
            // Cancellation is rethrown so the coroutine ends as canceled. Any other failure is
            // logged with the base URL and counts as no page.
            val page = try {
                reload()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Timber.w(e, "Refreshing %s failed", content.baseUrl)
                null
            }
            // Main keeps the writes to content and the LiveData on the main thread.
            withContext(Dispatchers.Main) {
                // A failed or empty fetch ends the refresh here. A fetched page keeps the flag up:
                // its document goes to htmlEvents, and the flag falls when the WebView finishes
                // loading it.
                if (page == null) {
                    refreshing.value = false
                } else {
                    content = page
                    htmlEvents.value = Event(HtmlPage(page.html()))
                }
            }
        }
    }

    /** The WebView finished a page: the refresh is over and back/forward follow its history. */
    fun onPageFinished(canGoBack: Boolean, canGoForward: Boolean) {
        // Ends any refresh, whichever path started it, and stores the history the WebView
        // reported. After going from page A to page B, canGoBack is true and canGoForward is
        // false.
        refreshing.value = false
        this.canGoBack.value = canGoBack
        this.canGoForward.value = canGoForward
    }

    fun scrollToTop() {
        // postValue lets this run on any thread, including the scrollToTopTarget collector.
        scrollResetEvents.postValue(Event(Unit))
    }

    /** Runs [js] in the page once it has loaded. */
    fun evaluate(js: String) {
        // trySend doesn't suspend, so this works outside a coroutine. The script waits in the
        // queue until a bound WebView's client has finished its first page.
        scriptQueue.trySend(js)
    }

    /** Lets the page's JavaScript call [bridge] through window.interception. */
    fun attach(bridge: PageLayout) {
        // The interface is built around the bridge's onMessage; postValue lets this run on any
        // thread.
        interceptionInterface.postValue(InterceptionInterface(bridge::onMessage))
    }

    private companion object {
        /**
         * The match ignores case, and [^<]* ends the title at the first '<'. For example, "<title>
         * Home </title>" gives "Home". A blank title trims to empty and becomes null, as do HTML
         * with no title and null HTML.
         */
        private val TITLE = Regex("<title[^>]*>([^<]*)</title>", RegexOption.IGNORE_CASE)

        /** The text of the `title` element of [html], if it has a non-blank one. */
        fun titleOf(html: String?): String? = html?.let { TITLE.find(it)?.groupValues?.get(1)?.trim() }?.ifEmpty { null }
    }

    /** Hands the result of a native-API call to the page. */
    fun deliver(response: NativeApiResponse) {
        // Responses are queued like scripts, in order, until a collector of nativeApiResponses
        // takes each one.
        responses.trySend(response)
    }
}

/** The page model, as the web content view model and its collector name it. */
typealias ContentModel = WebViewViewModel

/** The page model, as the request runner builds it. */
typealias PageModel = WebViewViewModel
