/*
 * Gathers the app's shared services in one abstract container made from a Context and a
 * CoroutineScope. Some services are built here in Provided holders whose blocks draw on other
 * members; the rest come from abstract members a subclass supplies. The tab pieces follow
 * contentNavigator's pipelineState: tabBar rewrites its tabs from it in the container's scope, one
 * tab per pipeline in the same order. tabBarVisible is true only past one pipeline, so one gives
 * false and two give true. menus suspends until the sequencer's menus flow holds a non-null value
 * and returns that first value.
 */
package app.dependencies

import O4.LaunchSettings
import android.content.Context
import app.activity.ActivityResult
import app.api.ApiClient
import app.api.ApiResponseCache
import app.api.ApiSequencer
import app.content.ContentDispatcher
import app.content.ContentPipelineNavigator
import app.ui.binding.ScreenViewModel
import j5.Route
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.map
import P4.SiteEvent
import api.LocateSiteEvent
import app.api.SiteRequest
import modal.ModalContentPresenter
import modal.ModalPresenter
import app.api.HelloRequestContext
import app.location.LocationManager
import app.location.LocationProviderLocationRepository
import app.location.LocationQuery
import app.location.LocationSource
import kotlinx.coroutines.flow.MutableStateFlow
import modal.ModalDependenciesRegistry
import android.graphics.Color
import app.content.ContentRequest
import app.content.RequestRunner
import app.main.TabManager
import app.session.SessionStore
import app.stack.ContentStack
import app.state.StateStore
import themes.TabbedContentTheme
import app.api.ContentRequestSource
import app.api.MenusApiResponse
import app.content.CachedPageUpdate
import app.content.UpdatedContentMessageRequest
import app.renvitro.RenviTro
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * The app-wide dependencies as the stack callbacks and the reset see them ([EntryPointDependenciesImpl] is
 * the one implementation): the scope, the server settings and caches, and the content side.
 */
abstract class AppDependencies(@JvmField val context: Context, @JvmField val scope: CoroutineScope) {

    /** The activity results, as the activity receives them (a page's native calls wait for theirs here). */
    @JvmField
    val lifecycleEvents = MutableSharedFlow<ActivityResult>(extraBufferCapacity = 16)

    @JvmField
    val apiClient = Provided<ApiClient> { ApiClient() }

    @JvmField
    val apiResponseCache = Provided<ApiResponseCache> { ApiResponseCache(context) }

    /**
     * ContentComponentFactory is given this container and key 3. The same factory with key 2
     * builds modalPresenters, so one factory class serves several keys, each reading its
     * dependencies back from here.
     */
    @JvmField
    val launchSettings = Provided<LaunchSettings>(ContentComponentFactory(this, 3))

    /** Starts activities and shows short messages over the current activity. */
    @JvmField
    val activityLauncher = Provided<L5.ActivityLauncher>(NavigationFactory(this, 0))

    /** The tab bar; its tabs follow the navigator's pipelines, in order. */
    @JvmField
    val tabBar = Provided<V4.TabBarModel> {
        (AppResetProvider(this, 1).invoke() as V4.TabBarModel).also { bar ->
            contentNavigator().pipelineState.onEach { state -> bar.tabs.value = state.pipelines.map { P5.Tab(it.pipeline.tabId) } }
                .launchIn(scope)
        }
    }

    /** Whether the tab bar shows: while the site has more than one tab. */
    fun tabBarVisible(): Flow<Boolean> = contentNavigator().pipelineState.map { it.pipelines.size > 1 }

    /** The cached pages the pages update, and the messages of updated content to them. */
    @JvmField
    val webEvents = MutableSharedFlow<CachedPageUpdate>(extraBufferCapacity = 16)

    /**
     * Like lifecycleEvents and webEvents, this is a shared flow with no replay and 16 extra buffer
     * slots. What is emitted while no one collects is lost. Once 16 items wait unread by a slow
     * collector, emit suspends and tryEmit returns false.
     */
    @JvmField
    val webCommands = MutableSharedFlow<UpdatedContentMessageRequest>(extraBufferCapacity = 16)

    /** Opens the URLs the pages and logins hand out: the app's own where the user is, others in another app. */
    @JvmField
    val urlOpener = Provided<X4.UrlOpener> { X4.UrlOpener(scope, ::openContentRequest, activityLauncher.value()::launch) }

    /** The menus of the site shown, once the server gave them. */
    suspend fun menus(): MenusApiResponse = apiSequencer().menus.filterNotNull().first()

    /** The page a login goes back to when it ends. */
    abstract val loginReferrer: RenviTro?

    /** Makes the login sessions of the login model (their login page over the current activity). */
    abstract fun loginSessions(): app.renvitro.LoginSessionLoader

    /** Opens the content request of [source] where the user is. */
    abstract fun openContentRequest(source: ContentRequestSource)

    /**
     * Opens the site a locate-site dialog choice names ([SiteEvent.parameter]); the locate-site link without
     * one opens the site the server locates for the device location, the hello link without one asks the
     * current site's hello again.
     */
    suspend fun openSite(event: SiteEvent) {
        // The sequencer is fetched once, so the location lookup and the fetch or hello that
        // follows go to the same one.
        val sequencer = apiSequencer()
        // A parameter on the event wins. Without one, only a LocateSiteEvent asks the sequencer
        // for a site by location, with both arguments null, and takes its authority. A null reply,
        // or any other event, leaves site null. For example, a parameterless LocateSiteEvent
        // answered with authority "x" gives site "x".
        val site = event.parameter ?: if (event is LocateSiteEvent) sequencer.requestWithLocation(null, null)?.authority else null
        // A site is fetched remotely with its name as both SiteRequest arguments. With no site,
        // hello is requested again with an empty parameter map.
        if (site != null) sequencer.siteRepository.remote.fetchSite(SiteRequest(site, site)) else sequencer.requestHello(emptyMap())
    }

    /** The content stacks of the tabs (the pipelines of the navigator). */
    @JvmField
    val mainContentStacks = Provided<c5.ContentStackManager> { contentStacks() }

    /**
     * mainContentStacks and modalContentStacks each call this from their own block. The tabs and
     * the content dialog therefore get separate managers as long as it returns a new one per call.
     */
    protected abstract fun contentStacks(): c5.ContentStackManager

    /** The site theme of the site shown, from its site config. */
    abstract fun statusStream(): kotlinx.coroutines.flow.Flow<app.theme.SiteTheme>

    abstract fun activityTracker(): N4.ActivityTracker

    abstract fun stringResolver(): H5.ResourceStringResolver

    abstract fun apiSequencer(): ApiSequencer

    /**
     * Its pipelineState drives the tab bar's tabs and tabBarVisible. AppDependencies$y asks it
     * whether a URL is already shown before opening that URL.
     */
    abstract fun contentNavigator(): ContentPipelineNavigator

    /** The presenter of the content dialog. */
    abstract fun contentModalPresenter(): ModalContentPresenter

    /** The presenter of the content dialog (ContentComponentFactory 2); its [ModalPresenter.dialog] is the dialog shown now. */
    fun modalPresenter(): ModalPresenter = modalPresenters.value().also { it.dialog = it.presenter.fragment }

    /**
     * Built by ContentComponentFactory with key 2 and read only through modalPresenter(). That
     * method sets dialog to presenter.fragment on every call, so dialog follows the fragment as of
     * the latest call.
     */
    private val modalPresenters = Provided<ModalPresenter>(ContentComponentFactory(this, 2))

    abstract fun getContentDispatcher(): ContentDispatcher

    abstract fun screenViewModel(): ScreenViewModel

    /**
     * Opens the request of [route]: through [show] when given (the content dialog), else in the active tab,
     * waiting for its page when [wait] is set.
     */
    abstract fun openRoute(route: Route, show: Function1<Any?, Any?>?, wait: Boolean): Any?

    /** Shows the string [messageId] briefly over the screen. */
    abstract fun showToast(messageId: Int)

    // What the keyed factories (ContentComponentFactory, NavigationFactory, ServiceFactory) read.

    /** The state stores of the content stacks: the stacks' bindings and their pages' view models. */
    @JvmField
    val contentRoutes = Provided<StateStore> { newStateStore() }

    /**
     * Filled from a separate newStateStore call, so the dialog's state is kept apart from
     * contentRoutes whenever that call builds a new store.
     */
    @JvmField
    val modalRoutes = Provided<StateStore> { newStateStore() }

    /**
     * Called once per holder, by contentRoutes and modalRoutes. Returning one shared store would
     * merge the tabs' state with the dialog's.
     */
    protected abstract fun newStateStore(): StateStore

    /** The stacks of the content dialog's pipelines. */
    @JvmField
    val modalContentStacks = Provided<c5.ContentStackManager> { contentStacks() }

    /** Runs the content requests of the stacks' pages. */
    @JvmField
    val requestResolver = Provided<RequestRunner> { contentRequests() }

    protected abstract fun contentRequests(): RequestRunner

    /** Back steps over what is shown over the content (the content dialog). */
    @JvmField
    val overlayNavigator = Provided<X4.OverlayNavigator> { X4.OverlayNavigator() }

    abstract fun modalRegistry(): ModalDependenciesRegistry

    abstract fun dialogPresenter(): Z4.DialogPresenter

    /** Whether the content is hidden while the app is not in front. */
    abstract val shouldObscureScreen: Boolean

    /** The stack of a tab ([tabId]) or of the content dialog ([isModal]). */
    abstract fun createContentStack(isModal: Boolean, tabId: String): ContentStack

    /** The tab content's theme: the site theme's secondary colour, white without one. */
    fun tabbedContentThemes(): Flow<TabbedContentTheme> = statusStream().map { TabbedContentTheme(it.secondaryColor ?: Color.WHITE) }

    /** The tabs of the app (their selection is the tab switcher's input). */
    abstract fun navigationStore(): TabManager

    /** Selects the tab at [index] (when given) and opens [request] in it (when given). */
    abstract fun requestSwitchTab(index: Int?, request: ContentRequest?)

    /** The user's session. */
    abstract fun sessionManager(): SessionStore

    /** The API sequencer's own state: a hello loading, the site's config to be asked again, the hello asked for. */
    @JvmField
    val apiState = MutableStateFlow(false)

    /**
     * Nullable and starting at null. As a StateFlow it keeps only the latest value and ignores a
     * set equal to the current one, so setting true twice notifies collectors once.
     */
    @JvmField
    val apiEvents = MutableStateFlow<Boolean?>(null)

    /**
     * Starts at null, before any hello is asked for. A slow collector sees only the latest
     * context, so two quick sets may reach it as the second alone.
     */
    @JvmField
    val apiCommands = MutableStateFlow<HelloRequestContext?>(null)

    /** The device's current location, asked of the location providers (ConfigResetter 1). */
    @JvmField
    val locationManager = Provided<LocationManager> { LocationManager(ConfigResetter(this, 1).invoke() as LocationSource) }

    @JvmField
    val tokenProvider = Provided<W4.TokenProvider> { push.DeviceTokenSource(context) }

    /** One lookup of the device location for [query], given up after [timeoutMillis]. */
    fun createLocationRepository(query: LocationQuery, timeoutMillis: Long): LocationProviderLocationRepository =
        LocationProviderLocationRepository(ConfigResetter(this, 1).invoke() as LocationSource, query, timeoutMillis)

    /** Returns once the device is online; while it is not, the user is told so. */
    abstract suspend fun requireInternetConnectionWithMessage()
}
