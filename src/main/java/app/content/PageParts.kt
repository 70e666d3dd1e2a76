package app.content

import android.net.Uri
import android.view.View
import app.activity.ActivityClassAndLifecycleEvent
import app.layout.PageLayout
import app.resolver.UrlResolver
import app.session.UserSession
import app.stack.ContentStack
import app.theme.SiteTheme
import app.renvitro.RenviTro
import app.ui.binding.ContentModel
import app.ui.binding.ContentSourceModel
import app.ui.binding.PageBinder
import app.ui.binding.WebContentViewModel
import app.ui.binding.ViewModelDependencies
import app.ui.content.ContentPresenter
import app.web.WebContent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

// The parts a web request (WebRequestCoroutine) builds a page from, under the names it uses.

/** Where the content of a page comes from. */
typealias ContentSource = ContentPresenter

/** What a page request keeps between the runs of its page. */
typealias RequestData = UserSession

/** The stack a request's pages are shown on. */
typealias Pipeline = UrlResolver

/** The request a page is made for. */
typealias AppConfig = ContentRequest

/** The web content view model of a page, under the names the web request gives its parts. */
fun WebContentViewModel(pageModel: ContentModel, pageNav: ContentSourceModel, renviTro: RenviTro): WebContentViewModel =
    WebContentViewModel(model = pageModel, sourceModel = pageNav, requestRenviTro = renviTro)

/** Reads the content of pages, and handles the responses that are no page. */
interface ResponseHandler {
    /** The web content of [source]: the markup the app made for it, else the page fetched (or kept, or the offline message). */
    suspend fun readWebContent(source: ContentSource): WebContent

    /** Handles the response of the request when it shows no page (a file: it is downloaded). */
    suspend fun process()
}

/** The lifecycle events of the app's activities. */
val ViewModelDependencies.lifecycleFlow: Flow<ActivityClassAndLifecycleEvent> get() = activityClassAndLifecycleEvent

/** The site's theme, which pages take their colours from. */
val ViewModelDependencies.contentContextFlow: Flow<SiteTheme> get() = siteTheme

/** The title the screen shows. */
val ViewModelDependencies.titleState get() = pageState.titleState

/** The site's settings. */
val ViewModelDependencies.settings get() = pageState.settings

/** Pages whose content changed on the server (a page showing one fetches it again). */
val ViewModelDependencies.moduleModel: Flow<CachedPageUpdate> get() = cachedPageUpdates

/** Requests to scroll the page in front to its top. */
val ViewModelDependencies.scrollToTopTarget get() = pageState.scrollToTopTarget

/** Whether the app is locked. */
val ViewModelDependencies.securityModel get() = pageState.securityModel

/** Shows or hides the app lock's splash. */
val ViewModelDependencies.securityCodeAssigner get() = pageState.securityCodeAssigner

/** Links and files of a page shown on [pipeline]; URLs no page of the app can show go to the app's URL opener in [deps]. */
class PipelineSource(private val deps: ViewModelDependencies, private val pipeline: Pipeline) {
    /** A link followed in the page: true when the app took it (on the stack, as an app event, or opened outside). */
    fun openUrl(link: Uri): Boolean {
        if (pipeline.follow(link)) return true
        val opener = deps.pageViewLayout ?: return false
        opener.open(link.toString())
        return true
    }

    /** The content of the stack's top page, fetched again. */
    suspend fun reload(): WebContent? = pipeline.reload()
}

/**
 * Callbacks of a page that need the app, picked by [kind] as the build merged them. Kind 1 takes a file the
 * page hands out ([ContentRequest]) to the app's URL opener in [deps] (which downloads it), from [scope].
 */
class ActivityCallback(private val kind: Int, private val deps: ViewModelDependencies, private val scope: CoroutineScope) : (ContentRequest) -> Unit {
    init {
        require(kind == 1) { "ActivityCallback kind $kind" }
    }

    override fun invoke(request: ContentRequest) {
        val opener = deps.pageViewLayout ?: return
        scope.launch(Dispatchers.Main) { opener.open(request.url.asString()) }
    }
}

/**
 * Where a page model is bound: the stack it is shown on ([pageView]), the action that makes its JavaScript
 * bridge ([activityAction]), the [binder] that binds it, and whether its stack is in front ([pageConfig]).
 */
class ViewModelTarget(
    @JvmField val pageView: ContentStack,
    @JvmField val activityAction: () -> Any?,
    @JvmField val binder: PageBinder,
    @JvmField val pageConfig: () -> Any?,
) {
    /** The page's JavaScript bridge, made by [activityAction]. */
    fun bridge(): PageLayout = activityAction() as PageLayout

    fun isInFront(): Boolean = pageConfig() as Boolean
}

/** Questions about a pipeline, picked by [kind] as the build merged them. Kind 2: whether it is in front. */
class PipelineCallback(private val pipeline: Pipeline, private val kind: Int) : () -> Any? {
    init {
        require(kind == 2) { "PipelineCallback kind $kind" }
    }

    override fun invoke(): Any? = pipeline.isInFront()
}

/**
 * The menu side of a page: views the page shows over the whole screen (a full-screen video) go through
 * [userMenuCallback] into the screen's full-screen container. While one is shown and the app is locked
 * ([moduleModel]), [securityCodeAssigner] hides the app behind its lock splash.
 */
class MenuViewModel(
    @JvmField val lifecycleScope: CoroutineScope,
    @JvmField val settings: Flow<*>,
    @JvmField val moduleModel: () -> Boolean,
    @JvmField val securityCodeAssigner: (Boolean) -> Unit,
    @JvmField val userMenuCallback: (Any?) -> Any?,
) {
    fun showFullScreen(view: View?) {
        lifecycleScope.launch(Dispatchers.Main) {
            userMenuCallback(view)
            securityCodeAssigner(view != null && moduleModel())
        }
    }
}

/** The navigation menu of a page: back steps on the stack it is shown on. */
class NavigationMenuHandler(@JvmField val pageView: ContentStack) {
    /** Goes back one page; false on the stack's first page. */
    fun goBack(): Boolean = pageView.stack.goBack()
}
