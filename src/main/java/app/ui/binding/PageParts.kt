package app.ui.binding

import android.os.SystemClock
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asFlow
import app.activity.ActivityClassAndLifecycleEvent
import B5.PageConfig
import app.content.CachedPageUpdate
import app.content.ContentRequest
import app.content.PageVisibilityCollector
import app.content.Pipeline
import app.content.PipelineSource
import app.content.ViewModelTarget
import app.site.SiteSettings
import app.theme.SiteTheme
import app.theme.ThemeColor
import app.web.WebContent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// The parts of a page model, as the web request (app.content.WebRequestCoroutine) builds it.

/** The site setting that gives the minutes after which a page refreshes when the app comes back to it. */
private const val REFRESH_MINUTES = "refreshMinutes"

/** The site setting that makes pages run again when their tab comes back to the front. */
private const val RELOAD_ON_RESUME = "reloadOnResume"

/**
 * A page model ([WebViewViewModel]) in [pageNav] (its scope) showing [webContentData]. Links and reloads go
 * through [scrollBackHandler]; files to [viewModelContext]. Its background takes the site theme's
 * secondary colour ([contentContextFlow]); its WebView pauses while the app's screen is paused
 * ([lifecycleFactory]); its config comes from the site's [settings] (`reloadOnResume`). It fetches its content
 * again when the server tells that it changed ([moduleModel]). A document without a title keeps the screen's
 * title ([titleState]).
 */
fun PageModel(
    pageNav: CoroutineScope,
    webContentData: WebContent,
    scrollBackHandler: PipelineSource,
    lifecycleFactory: Flow<ActivityClassAndLifecycleEvent>,
    contentContextFlow: Flow<SiteTheme>,
    titleState: LiveData<String>,
    settings: StateFlow<SiteSettings?>,
    moduleModel: Flow<CachedPageUpdate>,
    scrollToTopTarget: Flow<*>,
    viewModelContext: (ContentRequest) -> Unit,
): WebViewViewModel {
    val chromeClient = PageChromeClient()
    val model = WebViewViewModel(
        pageNav, webContentData, scrollBackHandler::openUrl, viewModelContext, scrollBackHandler::reload,
        contentContextFlow.map { theme -> theme.secondaryColor?.let(::ThemeColor) }, webChromeClient = MutableLiveData(chromeClient),
        scrollToTopTarget = scrollToTopTarget,
    )
    chromeClient.model = model
    model.config = PageConfig(settings.value?.flag(RELOAD_ON_RESUME) ?: false)
    if (model.title.value == null) model.title.value = titleState.value
    pageNav.launch {
        moduleModel.collect { update -> if (update.url == webContentData.baseUrl) withContext(Dispatchers.Main) { model.refresh() } }
    }
    pageNav.launch {
        lifecycleFactory.collect { event ->
            when (event.event) {
                Lifecycle.Event.ON_RESUME -> model.screenResumed.value = true
                Lifecycle.Event.ON_PAUSE -> model.screenResumed.value = false
                else -> Unit
            }
        }
    }
    return model
}

/** The page's chrome: the document title it reports, and its full-screen views (through the page's menu). */
private class PageChromeClient : WebChromeClient() {
    lateinit var model: WebViewViewModel

    override fun onReceivedTitle(view: WebView?, title: String?) {
        if (!title.isNullOrBlank()) model.title.value = title
    }

    override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {
        model.menu.value?.showFullScreen(view)
    }

    override fun onHideCustomView() {
        model.menu.value?.showFullScreen(null)
    }
}

/**
 * Loads the live parts of [pageModel] once its web request set where it is bound: binds it there, then, each
 * time the app's screen comes back ([navigationAction]) after being away at least the site's `refreshMinutes`
 * ([bindingBuilder]'s site settings), fetches the page again; until the page ends.
 */
class PageLoader(
    private val navigationAction: PageNavigation,
    private val pageModel: WebViewViewModel,
    private val bindingBuilder: ViewModelDependencies,
) {
    suspend operator fun invoke() {
        withContext(pageModel.coroutineScope.coroutineContext + Dispatchers.Main) {
            val target = pageModel.target.asFlow().first()
            target.binder.bind(target)
            var leftAt: Long? = null
            navigationAction.backNavigationFlow.collect { inFront ->
                if (!inFront) {
                    leftAt = SystemClock.elapsedRealtime()
                    return@collect
                }
                val away = leftAt?.let { SystemClock.elapsedRealtime() - it } ?: return@collect
                leftAt = null
                val minutes = bindingBuilder.pageState.settings.value?.get(REFRESH_MINUTES)?.toLongOrNull() ?: return@collect
                if (away >= minutes * 60_000) pageModel.refresh()
            }
        }
    }
}

/**
 * Binds a page model ([navigationViewModel]) where it is shown on [pipeline]: gives the page its JavaScript
 * bridge and tells it when its tab comes to the front or leaves it. [bindingBuilder] holds the app-wide
 * dependencies the bridge is made from.
 */
class PageBinder(
    private val navigationViewModel: WebViewViewModel,
    private val bindingBuilder: ViewModelDependencies,
    private val pipeline: Pipeline,
) {
    /** Binds the page at [target]; without a bridge factory in [bindingBuilder] the page gets no bridge. */
    fun bind(target: ViewModelTarget) {
        if (bindingBuilder.pageLayout != null) navigationViewModel.attach(target.bridge())
        navigationViewModel.coroutineScope.launch {
            pipeline.inFront.drop(1).collect(PageVisibilityCollector<Boolean>(FlowCollector { js -> navigationViewModel.evaluate(js as String) }))
        }
    }
}

/**
 * The page's part in the screen's toolbar: while the page lives, its title goes to [updateToolbar] whenever
 * it, or the page its stack shows, or whether its [pipeline] is the active one ([isActivePipeline]) changes,
 * and each time the app's screen comes back ([pageNav]); only while it is the page shown on the active pipeline.
 */
class SidebarNavigationViewModel(
    private val pageModel: WebViewViewModel,
    private val isActivePipeline: (Pipeline) -> Boolean,
    private val pipeline: Pipeline,
    private val updateToolbar: suspend (String) -> Unit,
    private val pageNav: PageNavigation,
) {
    suspend operator fun invoke() {
        val resumes = merge(flowOf(true), pageNav.backNavigationFlow).filter { it }
        combine(pageModel.title, pipeline.inFront, pipeline.pageView.view.events.asFlow(), resumes) { title, _, shown, _ ->
            title.takeIf { shown is WebContentViewModel && shown.model === pageModel && isActivePipeline(pipeline) }
        }.filterNotNull().collect { title -> updateToolbar(title) }
    }
}
