/*
 * Builds and holds the app-wide components, most of them lazily, so each is made on first access
 * and then shared. The keyed providers get this instance and call back into its members, so
 * creation order follows first use. The eager fields are the exception: they are built in
 * declaration order during construction. Long-running collections (page settings, titles, ready
 * state, locate-site answers) run on the supervisor scope passed to AppDependencies, and they end
 * only when release cancels it. Requests from intents and links pass through the dispatcher's
 * handlers, and whatever none of them takes reaches the request sink.
 */
package app.dependencies

import android.app.Activity
import android.util.Base64
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.asLiveData
import app.api.MenuLink
import app.api.MenuSection
import app.content.ContentEventHandler
import app.content.ContentRequestFactory
import app.api.MappingFlowAdapter
import app.site.SiteSettings
import app.ui.binding.ViewModelDependencies
import androidx.lifecycle.Lifecycle
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import content.ContentHost
import content.Reload
import app.login.BiometricKeyGenerator
import app.login.CurrentHelloProvider
import app.login.LoginTokenHandler
import app.api.LoginApiResponse
import app.menu.LinkClickHandler
import app.navigation.BottomNavigationViewModel
import app.navigation.ContentTabBottomNavigationViewModel
import app.screen.NavigationMenuViewModel
import app.theme.MenuTheme
import app.theme.SiteTheme
import app.ui.binding.FooterTheme
import app.ui.binding.MenuFooterViewModel
import app.ui.binding.NavigationMenuLinkViewModel
import app.ui.binding.ThemedMenuFooter
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.merge
import timber.log.Timber
import android.app.Application
import android.content.ContentResolver
import android.text.TextUtils
import java.net.URLConnection
import android.content.Context
import android.content.SharedPreferences
import androidx.fragment.app.FragmentActivity
import app.activity.ActivityProvider
import app.activity.ActivityResult
import app.analytics.Analytics
import app.analytics.AnalyticsTracker
import app.api.ApiPayload
import app.api.LocateSiteResponse
import app.location.LocateSiteController
import handlers.SiteCallbacks
import java.net.URI
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.shareIn
import app.api.ApiSequencer
import app.api.ContentRequestSource
import app.communicate.CommunicateRepository
import app.communicate.CommunicateRequest
import app.communicate.CommunicateResponse
import app.communicate.communicateGetRequest
import app.content.ConnectivityMessageViewModel
import app.content.AppLinkMappedFlow
import app.content.ContentDispatcher
import app.content.LinkHandler
import app.content.loginRequestStates
import app.content.MessagingLinkResolver
import app.content.ContentDownloadStarter
import app.content.ContentPipelineNavigator
import app.content.ContentRequest
import app.content.select
import app.content.RequestRunner
import app.downloads.DownloadManager
import app.downloads.DownloadManagerFacade
import app.helpers.ContentAnalyticsService
import app.helpers.ContentDownloadHelper
import app.links.Link
import app.links.LinkParser
import app.screen.NavigationMenuViewModel.SearchCallback
import app.main.TabManager
import app.main.TabState
import app.login.LoginSession
import app.login.LoginResponseHandler
import app.security.SecureStore
import app.storage.StorageRepository
import app.session.SessionStore
import app.main.TabRepository
import app.menu.MenuLinkRouter
import app.network.ConnectionState
import app.network.NetworkStatus
import app.registry.DownloadRegistry
import app.renvitro.AppSwitchRenviTroContentRequestHandler
import app.renvitro.ExternalAppRenviTroContentRequestHandler
import app.renvitro.ExternalBrowserRenviTroContentRequestHandler
import app.renvitro.PluginRenviTroContentRequestHandler
import app.renvitro.RenviTro
import app.renvitro.RenviTroFactory
import app.renvitro.SiteSwitchRenviTroContentRequestHandler
import app.resources.AppResources
import app.screen.OverlayType
import app.screen.ScreenOverlay
import app.settings.AppSettings
import app.siteconfig.SiteConfigLoader
import app.stack.ContentStack
import app.stack.ContentStackCreator
import app.state.StateStore
import app.strategy.DefaultDownloadStrategy
import app.strategy.DownloadStrategySelector
import app.strategy.FileDownloadStrategy
import app.strategy.SharedDownloadStrategy
import app.strategy.ZipDownloadHelper
import app.ui.binding.ScreenViewModel
import app.ui.binding.SplashType
import app.ui.binding.TabbedContentViewModel
import hosting.RootViewState
import j5.Route
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.jvm.internal.PropertyReference0Impl
import kotlin.reflect.KProperty0
import modal.ContentDialogFragment
import modal.ModalContentPresenter
import modal.ModalDependenciesRegistry
import screen.SplashState
import app.api.LoginState
import app.login.LoginParamsHandler
import app.renvitro.LoginSessionLoader
import app.usermenu.LoginLogoutMenuHandler
import z5.LoginRequestHolder
import z5.LoginRequestState

/**
 * The app-wide dependencies: one instance for the process (DependenciesHolder), made at start and kept
 * while the activities come and go. Each component is made the first time it is asked for.
 */
@Suppress("UNCHECKED_CAST")
class EntryPointDependenciesImpl(application: Application) :
    // The scope of the app-wide work outlives the activities.
    AppDependencies(application, CoroutineScope(SupervisorJob() + Dispatchers.Default)), EntryPointDependencies, EntryPointDependencies2 {

    /**
     * Eager, built during construction; the tracker, the title updates, the dispatcher, the login
     * loader and the locate-site offers all take their current activity from this one provider.
     */
    private val activityProvider = ActivityProvider(application)

    /**
     * Its activity events drive the title re-emission on each resume in viewModelDependencies, and
     * the content host gets the provider's own events separately.
     */
    private val tracker = N4.ActivityTracker(activityProvider)

    @JvmField
    val connectivity = NetworkStatus(application)

    /** The activity results, as the activity receives them. */
    @JvmField
    val events: MutableSharedFlow<ActivityResult> = lifecycleEvents

    /**
     * Fixed analytics backend, returned by getAnalytics.
     */
    private val analytics: Analytics = Analytics.Log

    /**
     * Built at construction by ViewModelProvider key 0 and handed to the content host, so there is
     * one tracker for the process.
     */
    @JvmField
    val analyticsTracker = ViewModelProvider(this, 0).invoke() as AnalyticsTracker

    /** The default preferences, where the user's session is kept. */
    @JvmField
    val sessionSettings: SharedPreferences = StorageProvider(this, 4).invoke() as SharedPreferences

    /**
     * Null until a caller sets it through the mutable flow that rootViewState() returns.
     */
    private val rootViewStates = MutableStateFlow<RootViewState?>(null)

    /**
     * Lazy, so context.resources is first touched when a string is resolved; getAppResources and
     * stringResolver return this same instance.
     */
    private val resources by lazy { H5.ResourceStringResolver(context.resources) }

    // The server, its API and the site shown.

    private val locationStore = LastKnownLocation(context)

    /**
     * One sequencer for the process, shared by siteManager, the site config loader, the
     * dispatcher's handlers, the login loader and the locate-site flow; startup forces it first.
     */
    private val sequencer by lazy { ServiceFactory(this, 3).invoke() as ApiSequencer }

    /**
     * Creating it resolves the sequencer and the launch settings. The communicate repository is
     * reached only when the message-count flow is collected.
     */
    private val siteManager by lazy { SiteConfigManager(sequencer, launchSettings.value(), scope, messageCounts()) }

    /**
     * A Lazy value rather than a delegate, so Java callers decide when to resolve it by reading
     * value.
     */
    @JvmField
    val siteConfigLoader = lazy { SiteConfigLoader(sequencer) }

    /**
     * Read by messageCounts only when that flow is collected.
     */
    @JvmField
    val communicateRepository = lazy { ViewModelProvider(this, 1).invoke() as CommunicateRepository }

    // Downloads.

    @JvmField
    val downloadRegistry = lazy { DownloadRegistry() }

    /**
     * Lazies built from a keyed provider hold Any?, so every reader casts the value, as
     * loginSessionLoader does with contentDownloadStarter.
     */
    @JvmField
    val contentDownloadHelper = lazy(RepositoryProvider(this, 4))

    /**
     * ServiceProvider key 0 supplies it on the first read of value.
     */
    @JvmField
    val contentAnalyticsService = lazy(ServiceProvider(this, 0))

    /**
     * loginSessionLoader casts this value to ContentDownloadStarter.
     */
    @JvmField
    val contentDownloadStarter = lazy(ComponentProvider(this, 0))

    /**
     * ContentHandlerRef key 2 hands out this Lazy's value.
     */
    @JvmField
    val downloadStrategies = lazy(ComponentProvider(this, 2))

    /**
     * startup touches it so the manager exists from the start; getDownloadManager returns this
     * instance.
     */
    private val downloads by lazy { ComponentProvider(this, 3).invoke() as DownloadManager }

    // Content.

    @JvmField
    val eventStateStore = contentRoutes

    /**
     * Holds the value modalRoutes had at construction, under another name, like eventStateStore
     * above.
     */
    @JvmField
    val contentStateStore = modalRoutes

    /** The markup of the pages the tabs loaded. */
    @JvmField
    val tabRepository = lazy { TabRepository() }

    /** Runs the page requests of the content stacks (HTML pages the app makes itself first, else the web). */
    @JvmField
    val requestRunner = lazy(ServiceProvider(this, 1))

    /**
     * Creating the factory also sets its page dependencies. That forces viewModelDependencies,
     * which starts its settings and title collections on the app scope. contentRequests and
     * createContentStack cast this same value to RequestRunner.
     */
    @JvmField
    val contentRequestFactory = lazy {
        (ComponentProvider(this, 1).invoke() as ContentRequestFactory).also { it.pageDependencies = viewModelDependencies }
    }

    /**
     * The app-wide dependencies of the page models (AppResetProvider 0): URLs pages hand out open through the
     * URL opener, the page bridge comes from [ScopeFactory]; the pages share the site's settings, the app
     * lock, and the title of the page in front, which the current activity shows.
     */
    private val viewModelDependencies by lazy {
        (AppResetProvider(this, 0).invoke() as ViewModelDependencies).also { deps ->
            val page = deps.pageState
            // Bound references, so the pages read the lock state from this instance at each check
            // rather than once.
            page.securityModel = ::isAppLocked
            // The pages report the user menu opening and closing here, which sets or clears the
            // blank splash.
            page.securityCodeAssigner = ::updateAppLockSplashForUserMenu
            // MappingFlowAdapter key 0 turns each site config into settings, and each new value
            // replaces the page settings until the app scope is cancelled.
            @Suppress("UNCHECKED_CAST")
            (MappingFlowAdapter(siteManager.siteConfig, 0) as Flow<SiteSettings?>).onEach { page.settings.value = it }.launchIn(scope)
            // On each resume the current title is emitted again, so an activity that comes to the
            // front gets the title even when it has not changed.
            val resumes = tracker.activityEvents.filter { it.event == Lifecycle.Event.ON_RESUME }.map { page.titleState.value }
            // filterNotNull skips pages without a title and leaves the activity's title as it was.
            // The title is set on the main thread, and when no activity is current nothing is set.
            merge(page.titleState.asFlow(), resumes).filterNotNull()
                .onEach { title -> withContext(Dispatchers.Main) { activityProvider.currentActivity()?.title = title } }.launchIn(scope)
        }
    }

    /**
     * contentStacks() casts this value to ContentStackCreator.
     */
    @JvmField
    val contentStackCreator = lazy(ContentProvider(this, 0))

    /**
     * The one pipeline navigator: the tab manager, the app-link resolver, requestSwitchTab,
     * openRoute and the content host all drive this instance.
     */
    private val navigator by lazy { ViewModelFactory(this, 0).invoke() as ContentPipelineNavigator }

    // The tab bar follows the pipelines from the start, so the tabs are found by id as soon as they are there.
    private val tabManager by lazy { TabManager(navigator, CallbackHandler(this, 3)).also { tabBar.value() } }

    /**
     * screenContent returns it, and tabState wraps it.
     */
    private val tabbedContentViewModel by lazy { ContentComponentFactory(this, 4).invoke() as TabbedContentViewModel }

    @JvmField
    val tabState = lazy { TabState(tabbedContentViewModel) }

    /** The tab host beside the navigator (the coordinator's second host). */
    @JvmField
    val contentEventHandler = lazy(RepositoryProvider(this, 1))

    @JvmField
    val menuLinkRouter = lazy(ServiceProvider(this, 2))

    // Login and session.

    @JvmField
    val loginSession = lazy(StorageProvider(this, 2))

    /** The site state of the user's session: the site and the server it is on. */
    @JvmField
    val sessionFlow = lazy(StorageProvider(this, 3))

    /**
     * One session store, shared by the login response handler, the login session loader and
     * sessionManager().
     */
    private val sessionStore by lazy { ContentProvider(this, 3).invoke() as SessionStore }

    /**
     * secureStore and isAppLocked read this repository's value.
     */
    @JvmField
    val storageRepository = Provided<StorageRepository>(RepositoryProvider(this, 2))

    @JvmField
    val secureStore = lazy { SecureStore(storageRepository.value) }

    /**
     * Casts loginSession's value, so StorageProvider key 2 has to yield a LoginSession.
     */
    @JvmField
    val loginResponseHandler = lazy { LoginResponseHandler(sessionStore, secureStore.value, loginSession.value as LoginSession) }

    /** The user's login and logout requests on the site shown (the login workflow's request state). */
    @JvmField
    val loginRequests = MutableSharedFlow<LoginRequestState>(extraBufferCapacity = 1)

    /** The login sessions: the login page in the login screen over the current activity. */
    private val loginSessionLoader by lazy {
        // The three preference flows read brightness, twoPaneLayout and toolbarColor from the
        // session settings and re-emit on every change. The loader opens requests through
        // openContentRequest, so they reach the request sink.
        LoginSessionLoader(scope, context, LoginParamsHandler(), sequencer.siteRepository, sequencer.sites, activityProvider,
            contentDownloadStarter.value as ContentDownloadStarter, sessionStore, ::openContentRequest,
            IntegerContentFlow.preference(sessionSettings, "brightness"), BooleanContentFlow.preference(sessionSettings, "twoPaneLayout"),
            StringContentFlow.preference(sessionSettings, "toolbarColor"), loginContent)
    }

    /** Runs the logins (AppResetProvider 2); the coordinator starts them from its login routes. */
    private val loginModel by lazy { AppResetProvider(this, 2).invoke() as h5.LoginModel }

    /** The user menu's login and logout links ask the login workflow for a login or a logout of the site shown. */
    val loginLogoutMenuHandler by lazy {
        // The same callback class serves both the login and the logout link; only the kind it is
        // built with differs.
        LoginLogoutMenuHandler(LoginLinkCallback(LoginState.Kind.LOGIN), LoginLinkCallback(LoginState.Kind.LOGOUT),
            object : AppCallbacks.MenuCallback {
                // Other menu requests go to the private overload, so only their URL reaches the
                // sink.
                override fun invoke(request: ContentRequest) = openContentRequest(request)
            })
    }

    /**
     * Inner, so it reads loginRequests and the sequencer of this instance.
     */
    private inner class LoginLinkCallback(private val kind: LoginState.Kind) : AppCallbacks.LoginCallback, AppCallbacks.LogoutCallback {
        override fun invoke(request: ContentRequest) {
            // The authority is null while no hello has arrived. tryEmit does not suspend: with no
            // collector the request is dropped, and while the one buffer slot is full a further
            // request is not emitted.
            loginRequests.tryEmit(LoginRequestHolder(LoginState(kind, false, request.options.url, sequencer.helloPayloads.value?.authority)))
        }
    }

    // The content coordinator and the views it drives (ViewModelProvider builds the coordinator, key 3, and
    // its user menu, key 2, from these).

    private val siteThemes: Flow<SiteTheme> get() = siteManager.siteConfig.map { it?.siteTheme ?: SiteTheme.DEFAULT }

    /** The site theme the coordinator's views follow. */
    fun getScreens(): Flow<SiteTheme> = siteThemes

    /** The sites' repository, as the coordinator switches sites through it. */
    @JvmField
    val requestQueue = lazy { sequencer.siteRepository }

    /** The bottom bar (its items carry the badges). */
    @JvmField
    val badgeCounter = lazy { BottomNavigationViewModel() }

    /** The selection of a tab on the bottom bar. */
    @JvmField
    val badgeRepository = lazy { ContentTabBottomNavigationViewModel() }

    /**
     * The navigation menu: the site's navigation sections as link rows, its search field and footer. A row, a
     * search (the menu's search URL with the query) or the footer's site link opens on the active tab and
     * closes the menu.
     */
    @JvmField
    val tabEvents: Lazy<NavigationMenuViewModel> = lazy {
        // Without a site config the menu uses the theme from resources; the view model takes
        // LiveData, hence the conversion here and back to a flow for the rows.
        val theme = siteManager.siteConfig.map { config ->
            config?.let { ScreenConfig.menuTheme(it, resources) } ?: MenuTheme.fromResources(resources)
        }.asLiveData()
        // A null menus answer gives a null navigation menu, so the rows come out empty and the
        // search field and footer come out null.
        val menu = sequencer.menus.map { it?.navigationMenu }
        // Reads tabEvents.value at click time, after the menu exists, to close the menu once the
        // link is opened.
        val open = { link: Link ->
            showMenu(link)
            tabEvents.value.open.value = false
        }
        // Rebuilt whenever the menu or its theme changes. Sections are flattened into one list of
        // link rows in section order, and a missing navigation gives no rows.
        val rows = combine(menu, theme.asFlow()) { navigation, menuTheme ->
            (navigation?.menuSections as List<MenuSection>?).orEmpty().flatMap { section -> section.links as List<MenuLink> }
                .map { link -> NavigationMenuLinkViewModel(link, menuTheme, LinkClickHandler { open(it) }) as ViewModel }
        }
        // A URL the LinkParser cannot parse opens nothing and leaves the menu open.
        val search = SearchCallback { url -> LinkParser.parse(url)?.let(open) }
        // The trailing lambda builds the footer view model from the footer and the current menu
        // theme, taking its primary, accent and secondary colours; the footer's link closes the
        // menu like a row does.
        NavigationMenuViewModel(theme, menu.map { it?.searchInput }.asLiveData(), rows.asLiveData(), menu.map { it?.menuFooter }.asLiveData(), search) { footer, menuTheme ->
            MenuFooterViewModel(ThemedMenuFooter(footer, FooterTheme(menuTheme.primaryColor, menuTheme.accentColor, menuTheme.secondaryColor)), open)
        }
    }

    /**
     * ViewModelProvider key 2 supplies the user menu on the first read.
     */
    @JvmField
    val userMenuComponent = lazy(ViewModelProvider(this, 2))

    /**
     * The login model is attached right after creation, so creating the coordinator also creates
     * the login model through AppResetProvider key 2.
     */
    private val coordinator by lazy { (ViewModelProvider(this, 3).invoke() as ContentEventHandler).also { it.loginModel = loginModel } }

    /** The content pipeline the activity wires once: the coordinator and the streams around it. */
    private val contentHost by lazy {
        // Building the host forces the coordinator, sequencer, navigator, site manager and dialog
        // presenter. refresh and contentEventHandler() both reach this one host.
        ContentHost(coordinator, sequencer, navigator, scope, connectivity, siteManager.loginConfig.state, siteManager.siteEvents,
            events, activityProvider.activityEvents, dialogPresenter, analyticsTracker)
    }

    /**
     * Eager and shared: getPresentationHost and modalRegistry return this same registry.
     */
    private val presentationHost = ModalDependenciesRegistry()

    /**
     * Handed to the content host; dialogPresenter() returns the same instance.
     */
    private val dialogPresenter by lazy { AppResetProvider(this, 3).invoke() as Z4.DialogPresenter }

    /** The content dialog's presenter, as ContentComponentFactory 2 made it. */
    private val modalContent: ModalContentPresenter get() = modalPresenter().presenter

    /** The login screen's presenter: its dialog goes under a tag of its own. */
    private val loginContent by lazy {
        (ContentProvider(this, 2).invoke() as ModalContentPresenter).also { it.dialogTag = ContentDialogFragment.LOGIN_TAG }
    }

    /** Back steps: the content dialog first, then the content. */
    private val backHandler by lazy { ContentComponentFactory(this, 1).invoke() as X4.CompositeNavigationHandler }

    /**
     * ConfigResetJob and updateAppLockSplashForUserMenu write this model's overlay and splash;
     * screenViewModel() returns it.
     */
    private val screenViewModel by lazy {
        // The splash shows until the content has something to show.
        ScreenViewModel().also { it.overlay.value = ScreenOverlay(OverlayType.Splash) }
    }

    /**
     * StorageProvider key 0 supplies it; getConnectivityMessageViewModel returns the same model.
     */
    private val connectivityMessages by lazy { StorageProvider(this, 0).invoke() as ConnectivityMessageViewModel }

    /** Where the requests no handler opens go: the content dialog, the login screen or the active tab. */
    private val requestSink = ContentRequestHandler(1, this, EntryPointDependenciesImpl::class.java, "openContentRequest",
        "openContentRequest(Lapp/api/ContentRequestSource;)V", 0)

    /** Routes the requests of intents and links: the handlers of links opened outside the app, other sites, apps and plugins first. */
    private val dispatcher by lazy {
        // Routes run on the main thread, each a child of the routes' own job.
        val routeScope = CoroutineScope(scope.coroutineContext + SupervisorJob(scope.coroutineContext[Job]) + Dispatchers.Main)
        // Gets the site theme's toolbar colour as a flow, not a fixed value, and this one handler
        // is also passed to the external-app handler.
        val externalBrowser = ExternalBrowserRenviTroContentRequestHandler(routeScope, activityProvider::getActivity,
            IntegerContentFlow.toolbarColor(siteManager.siteConfig))
        // Requests none of the listed handlers take go to requestSink. The app and site switch
        // handlers and the plugin handler get the app scope rather than routeScope, so their work
        // is not a child of the routes' job.
        ContentDispatcher(
            routeScope,
            listOf(
                externalBrowser,
                ExternalAppRenviTroContentRequestHandler(routeScope, externalBrowser),
                AppSwitchRenviTroContentRequestHandler(sequencer.siteRepository, scope),
                SiteSwitchRenviTroContentRequestHandler(sequencer.siteRepository, sequencer.sites, scope),
                PluginRenviTroContentRequestHandler(scope, activityProvider::getActivity) { request -> openContentRequest(request) },
            ),
            requestSink,
        ).also { router ->
            // App links wait for the site's hello and any login asked for; a messaging link opens on the messaging tab.
            router.appLinkResolver = MessagingLinkResolver(routeScope, sequencer.helloPayloads, loginRequestStates(sequencer.helloPayloads),
                AppLinkMappedFlow(navigator.pipelineState), LinkHandler(navigator, router::route))
        }
    }

    // The nearest-site prompt.

    /** The locate-site answer for the device location, asked once per site shown when the site offers locating. */
    private val locateSiteAnswers by lazy {
        // Only a change of authority triggers a new lookup, so repeated hellos of the same site
        // ask once. Eagerly with a replay of 1 starts at creation and hands late collectors the
        // last answer, null included.
        sequencer.helloPayloads.filterNotNull().distinctUntilChangedBy { it.authority }
            .map { hello -> locateSite(hello) }
            .shareIn(scope, SharingStarted.Eagerly, 1)
    }

    /**
     * Returns null without asking the server when the hello has no locate-site endpoint, when the
     * site does not offer locating, or when no device location is known.
     */
    private suspend fun locateSite(hello: ApiPayload): LocateSiteResponse? {
        val url = hello.apiEndpoints?.locateSite ?: return null
        // The capability has to be named locateSite and carry a true value; a false one counts as
        // absent.
        if (hello.capabilities.none { it.name == "locateSite" && it.value.asBoolean() }) return null
        val location = locationStore.currentLocation() ?: return null
        // The request suspends on the network inside the map above, so one slow answer holds back
        // the next site's lookup.
        return sequencer.requestFactory.doLocateSiteRequest(url, location)
    }

    /**
     * The locate-site dialog: an answer naming another site than the one shown is offered over the activity;
     * switching reports the site to [CallbackHandler] (which opens it), staying opens the site's home page.
     */
    @JvmField
    val locateSiteController = lazy {
        // Returns null, so no offer is shown, when there is no hello yet, when the answer's
        // promptData is not a map with at least one key, when the named site is the one shown, or
        // when the hello has no locate-site endpoint.
        val offers = object : SiteCallbacks.Enabled {
            override suspend fun invoke(response: LocateSiteResponse): SiteCallbacks.Offer? {
                val current = sequencer.helloPayloads.value ?: return null
                // The site is the first key of promptData as a string; the map's values are not
                // read.
                val site = (response.promptData as? Map<*, *>)?.keys?.firstOrNull()?.toString() ?: return null
                val portal = current.apiEndpoints?.locateSite
                // URI.resolve replaces the endpoint's last path segment, so an endpoint path
                // /api/locate gives /api/hello.json?<site>.
                if (site == current.authority || portal == null) return null
                // The hello link's parameter is the site id.
                return SiteCallbacks.Offer(activityProvider.getActivity(), site, URI(portal).resolve("hello.json?$site").toString(), current.homeUrl)
            }
        }
        // Building the controller reads locateSiteAnswers, which starts the lookups at once.
        LocateSiteController(locateSiteAnswers, offers, SiteCallbacks.Disabled { openContentRequest(it) }, CallbackHandler(this, 0))
    }

    // The components as the keyed providers ask for them.

    fun getAppResources(): AppResources = resources

    /**
     * Reads the AppSettings singleton on every call rather than holding it.
     */
    fun getAppSettings(): AppSettings = AppSettings.getInstance()

    fun getActivityProvider(): ActivityProvider = activityProvider

    fun getSiteConfigManager(): SiteConfigManager = siteManager

    fun getPipelineNavigator(): ContentPipelineNavigator = navigator

    /**
     * Read from modalPresenter() on each access, so it follows whichever presenter that returns.
     */
    fun getModalPresenter(): ModalContentPresenter = modalContent

    fun getLoginPresenter(): ModalContentPresenter = loginContent

    override fun getPresentationHost(): ModalDependenciesRegistry = presentationHost

    override fun getAnalytics(): Analytics = analytics

    override fun getConnectivityMessageViewModel(): ConnectivityMessageViewModel = connectivityMessages

    override fun getDownloadManager(): DownloadManager = downloads

    override fun getContentDispatcher(): ContentDispatcher = dispatcher

    override fun getContentNavigator(): ContentPipelineNavigator = navigator

    override fun getTabs(): TabManager = tabManager

    override fun getEvents(): MutableSharedFlow<ActivityResult> = events

    override fun getContentCoordinator(): ContentEventHandler = coordinator

    /** The home page of the site shown, once its hello is there. */
    override fun getHomeUrl(): RenviTro? = sequencer.helloPayloads.value?.homeUrl?.let { RenviTroFactory.create(it) }

    /** Asks the server for the site's configuration again; the content follows the new answer. */
    override fun refresh() {
        // compareAndSet sets true only while the state is still null, so a value already set is
        // kept.
        sequencer.responseState.compareAndSet(null, true)
        // Reloading forces the content host, and with it the coordinator, if they were not made
        // yet.
        contentHost.reload(Reload.ALL)
    }

    /** Whether the site has given its configuration (a hello payload, cached or answered). */
    private val siteReady by lazy { sequencer.helloPayloads.map { it != null }.stateIn(scope, SharingStarted.Eagerly, false) }

    /**
     * Starts false and turns true once any hello is there; it turns false again if the hello
     * becomes null.
     */
    override fun getReadyState(): StateFlow<Boolean> = siteReady

    /** The stack of a tab ([tabId]) or of the content dialog ([isModal]). */
    override fun createContentStack(isModal: Boolean, tabId: String): ContentStack = ContentStack(scope, isModal, tabId, contentRequestFactory.value as RequestRunner)

    // The same components under the names of the stack callbacks and the reset.

    override fun contentStacks(): ContentStackCreator = contentStackCreator.value as ContentStackCreator

    /**
     * Like getScreens, a fresh mapping of the site config for each collector; a missing config or
     * theme gives SiteTheme.DEFAULT.
     */
    override fun statusStream(): Flow<SiteTheme> = siteThemes

    override fun activityTracker(): N4.ActivityTracker = tracker

    override fun stringResolver(): H5.ResourceStringResolver = resources

    override fun apiSequencer(): ApiSequencer = sequencer

    override fun contentNavigator(): ContentPipelineNavigator = navigator

    override fun contentModalPresenter(): ModalContentPresenter = modalContent


    override fun dialogPresenter(): Z4.DialogPresenter = dialogPresenter

    // The components the keyed factories ask for under their names.

    override fun newStateStore(): StateStore = ContentProvider(this, 1).invoke() as StateStore

    /**
     * The same instance as contentRequestFactory, cast to RequestRunner.
     */
    override fun contentRequests(): RequestRunner = contentRequestFactory.value as RequestRunner

    override fun modalRegistry(): ModalDependenciesRegistry = presentationHost

    override fun navigationStore(): TabManager = tabManager

    /**
     * Both steps run later, on the main thread, so the switch has not happened when this returns.
     */
    override fun requestSwitchTab(index: Int?, request: ContentRequest?) {
        scope.launch(Dispatchers.Main) {
            // The tab is selected first, so a request in the same call goes to the newly selected
            // tab's pipeline; two nulls do nothing.
            if (index != null) navigator.select(index, false, false)
            if (request != null) navigator.addContentRequestToPipelineAtCurrentIndex(request, false)
        }
    }

    override fun sessionManager(): SessionStore = sessionStore

    /**
     * Returns at once when connected. Otherwise it shows the no-internet message once and suspends
     * until the state is Connected.
     */
    override suspend fun requireInternetConnectionWithMessage() {
        if (connectivity.value == ConnectionState.Connected) return
        showToast(welbemex.kurogo.R.string.ui__global__error_no_internet_message)
        connectivity.first { it == ConnectionState.Connected }
    }

    /**
     * With a show function the request goes to it and wait is ignored. Without one, the request is
     * added to the current tab's pipeline with wait. Unit is always returned.
     */
    override fun openRoute(route: Route, show: Function1<Any?, Any?>?, wait: Boolean): Any? {
        if (show != null) {
            show(route.request)
        } else {
            navigator.addContentRequestToPipelineAtCurrentIndex(route.request, wait)
        }
        return Unit
    }

    /**
     * The message goes through the current value of activityLauncher.
     */
    override fun showToast(messageId: Int) = activityLauncher.value().showMessage(messageId)

    // Requests.

    /** The content request of [source], opened where the user is (the sink of the dispatcher). */
    override fun openContentRequest(source: ContentRequestSource) {
        requestSink.invoke(source)
    }

    /**
     * Only the request's URL carries over to the source; the user menu's callback uses this
     * overload.
     */
    private fun openContentRequest(request: ContentRequest) = openContentRequest(ContentRequestSource(request.url))

    override fun showMenu(link: Link) {
        // A link that is already a RenviTro is used as it is. Otherwise its URL is parsed, and a
        // URL RenviTroFactory cannot turn into one opens nothing.
        val url = link as? RenviTro ?: RenviTroFactory.create(link.getUrl()) ?: return
        openContentRequest(ContentRequestSource(url))
    }

    // What the activity asks for.

    override fun urlRouter(): ContentDispatcher = dispatcher

    override fun contentEventHandler(): ContentHost = contentHost

    override fun screenViewModel(): ScreenViewModel = screenViewModel

    override fun screenContent(): ViewModel = tabbedContentViewModel

    override fun backHandler(): X4.CompositeNavigationHandler = backHandler

    override fun activityResults(): MutableSharedFlow<ActivityResult> = events

    override fun rootViewState(): MutableStateFlow<RootViewState?> = rootViewStates

    /**
     * Casts loginSession's value and asks it for the referrer on every read.
     */
    override val loginReferrer: RenviTro? get() = (loginSession.value as LoginSession).currentReferrer()

    override fun loginSessions(): LoginSessionLoader = loginSessionLoader

    /** The app lock hides the screen while the app is not in front. */
    override val shouldObscureScreen: Boolean get() = isAppLocked()

    /**
     * Reads the lock state on every call, so it changes as soon as the biometric key is added or
     * removed.
     */
    override fun obscuresOnFocusLoss(): Boolean = shouldObscureScreen

    /** The user menu opened (true) or closed over the app: while app-locked, the content is hidden behind it. */
    fun updateAppLockSplashForUserMenu(open: Boolean) {
        // A blank splash appears only when the menu opens while locked. Any other call clears the
        // splash, including one set elsewhere. For example, open true with no biometric key gives
        // null.
        screenViewModel.splash.value = if (open && isAppLocked()) SplashState(SplashType.Blank) else null
    }

    /** The app is locked when the user keeps a biometric key for it. */
    override fun isAppLocked(): Boolean = storageRepository.value.hasBiometricKey()

    /**
     * Resets the app: its preferences and those of each site, the cookies, the content dialog; then the app's
     * configuration (as an app switch does): cached answers, the server URL, and the content.
     */
    override fun reset() {
        // AppResetProvider key 4 performs the whole reset when invoked, and its return value is
        // ignored.
        AppResetProvider(this, 4).invoke()
    }

    /** Starts the app-wide work: the API sequencer follows the server and the site from now on. */
    override fun startup() {
        // Reading each lazy creates it: the sequencer first, then the locate-site controller,
        // whose answer stream starts collecting at creation.
        sequencer
        locateSiteController.value
        // Finished downloads go to the download strategies from the start.
        downloads
    }

    /** Stops the app-wide work (the end of the process). */
    override fun release() {
        // Cancels every coroutine on the app scope, the routes' child scope included. Anything
        // launched on it afterwards is cancelled at once.
        scope.cancel()
    }

    // The references the keyed providers and the components hold: each calls its member on [receiver].

    class CreateContentStackReference(arity: Int, private val receiver: Any?, owner: Class<*>, name: String, signature: String, flags: Int) :
        (Boolean, String) -> ContentStack {
        /**
         * Calls createContentStack on the receiver, which has to be an EntryPointDependenciesImpl;
         * each call makes a new stack.
         */
        override fun invoke(isModal: Boolean, tabId: String): ContentStack =
            (receiver as EntryPointDependenciesImpl).createContentStack(isModal, tabId)
    }

    /**
     * ActivityProvider.getActivity, suspending until there is an activity. It takes the caller's continuation
     * (a suspending function of no arguments as the Java providers pass it).
     */
    open class ActivityReference(arity: Int, private val receiver: Any?, owner: Class<*>, name: String, signature: String, flags: Int) :
        (Any?) -> Any? {
        /**
         * startCoroutineUninterceptedOrReturn returns the activity at once when one is there.
         * Otherwise it returns COROUTINE_SUSPENDED and later resumes the caller's continuation
         * with the activity.
         */
        override fun invoke(continuation: Any?): Any? {
            val provider = receiver as ActivityProvider
            return suspend { provider.getActivity() }.startCoroutineUninterceptedOrReturn(continuation as Continuation<Activity>)
        }
    }

    /**
     * Same behaviour as ActivityReference under a type of its own, as with
     * SettingsActivityReference below.
     */
    class PresenterActivityReference(arity: Int, receiver: Any?, owner: Class<*>, name: String, signature: String, flags: Int) :
        ActivityReference(arity, receiver, owner, name, signature, flags)

    class SettingsActivityReference(arity: Int, receiver: Any?, owner: Class<*>, name: String, signature: String, flags: Int) :
        ActivityReference(arity, receiver, owner, name, signature, flags)

    class ShouldObscureScreenReference(receiver: Any?, owner: Class<*>, name: String, signature: String, flags: Int) :
        PropertyReference0Impl(receiver, owner, name, signature, flags) {
        /**
         * Reads the property on each get, so it reflects the lock at that moment.
         */
        override fun get(): Any? = (boundReceiver as EntryPointDependenciesImpl).shouldObscureScreen
    }

    /** The content dialog presenter's show. */
    class ModalShowReference(arity: Int, private val receiver: Any?, owner: Class<*>, name: String, signature: String, flags: Int) :
        (ContentRequest) -> Unit {
        override fun invoke(request: ContentRequest) {
            (receiver as ModalContentPresenter).show(request)
        }
    }

    /**
     * Makes the one-argument navigator call, whereas openRoute passes its wait flag.
     */
    class AddContentRequestReference(arity: Int, private val receiver: Any?, owner: Class<*>, name: String, signature: String, flags: Int) :
        (ContentRequest) -> Unit {
        override fun invoke(request: ContentRequest) =
            (receiver as ContentPipelineNavigator).addContentRequestToPipelineAtCurrentIndex(request)
    }

    /**
     * The request runner of the pages the app has on the device (content and file URLs, e.g. a downloaded
     * document shown in the app): their text, or their image, as a page; null for any other request.
     */
    object DefaultRequestRunner : suspend (ContentRequest) -> String? {
        /**
         * Handles only content and file URLs and never reaches the web. It returns null for other
         * schemes and for a stream the resolver cannot open.
         */
        override suspend fun invoke(request: ContentRequest): String? {
            val uri = request.url.toUri()
            if (uri.scheme != ContentResolver.SCHEME_CONTENT && uri.scheme != ContentResolver.SCHEME_FILE) return null
            val resolver = AppSettings.getInstance().context.contentResolver
            // The resolver's type comes first. Without one, the file name's extension decides, and
            // when the type stays null the content falls through to escaped text.
            val type = resolver.getType(uri) ?: URLConnection.guessContentTypeFromName(uri.lastPathSegment)
            // Reads the whole file into memory on the IO dispatcher; use closes the stream even
            // when reading throws.
            val bytes = withContext(Dispatchers.IO) {
                resolver.openInputStream(uri)?.use { it.readBytes() }
            } ?: return null
            // NO_WRAP keeps the base64 on one line inside the attribute.
            if (type?.startsWith("image/") == true) return "<img src=\"data:$type;base64," + Base64.encodeToString(bytes, Base64.NO_WRAP) + "\">"
            // Text is always decoded as UTF-8, whatever encoding the file has.
            val text = bytes.toString(Charsets.UTF_8)
            // Only text/html passes through as markup. For example, a text/plain file holding a <
            // b becomes <pre>a &lt; b</pre>.
            return if (type == "text/html") text else "<pre>" + TextUtils.htmlEncode(text) + "</pre>"
        }
    }

    /** The download starter's startDownload: starts downloading a file request; false when it names no file. */
    class StartDownloadReference(arity: Int, private val receiver: Any?, owner: Class<*>, name: String, signature: String, flags: Int) :
        (ContentRequest) -> Boolean {
        override fun invoke(request: ContentRequest): Boolean = (receiver as ContentDownloadStarter).startContentRequest(request)
    }

    /** The download strategies, in the order they are asked: zip, file viewer, in-app, keep. */
    object DownloadStrategies {
        @JvmField
        val count: Int = 4
    }

    /** The site a hello is of: its id (authority), else its root URL. */
    class SiteStateFlow(private val hellos: Flow<ApiPayload>) : Flow<String?> {
        /**
         * Each collector starts its own collection of the hellos. distinctUntilChanged emits a
         * site only when it differs from the previous one, so two hellos of the same authority
         * emit once; a hello with neither value gives null.
         */
        override suspend fun collect(collector: FlowCollector<String?>) =
            hellos.map { it.authority ?: it.rootUrl }.distinctUntilChanged().collect(collector)
    }

    /** The site state of a session: the site and the server it is on. */
    class SiteStateCombiner(arity: Int, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?) :
        suspend (String?, String?) -> Pair<String?, String?> {
        /**
         * Pairs the two values unchanged; either may be null.
         */
        override suspend fun invoke(site: String?, server: String?): Pair<String?, String?> = site to server
    }

    /** The communicate request of an OkHttp client ([CommunicateApi]'s communicateGetRequest). */
    class CommunicateGetRequestReference(arity: Int, private val receiver: Any?, owner: Class<*>, name: String, signature: String, flags: Int) :
        suspend (CommunicateRequest) -> CommunicateResponse {
        /**
         * Casts the receiver to OkHttpClient and delegates to the communicateGetRequest extension.
         */
        override suspend fun invoke(request: CommunicateRequest): CommunicateResponse =
            (receiver as okhttp3.OkHttpClient).communicateGetRequest(request)
    }

    /** The number of the user's messages of the site shown, null while unknown. */
    private fun messageCounts(): Flow<Int?> = flow {
        // The leading null gives collectors such as the site manager a value before the repository
        // answers. The repository itself is resolved only when this flow is collected.
        emit(null)
        // A null answer or message list gives a null count, not 0.
        emitAll(communicateRepository.value.messages.map { it?.messages?.size })
    }

    /** UserMenuComponent's link click: MenuLinkRouter.onClickMenuLink. */
    class MenuLinkClickReference(arity: Int, private val receiver: Any?, owner: Class<*>, name: String, signature: String, flags: Int) :
        AppCallbacks.LinkClickCallback {
        override fun invoke(link: MenuLink) = (receiver as MenuLinkRouter).onClickMenuLink(link)
    }

    // The login workflow's references (ViewModelProvider key 3).

    /** The hello of the site shown now: the site state's value, read on each call. */
    class SiteStateValueReference(private val receiver: Any?, owner: Class<*>, name: String, signature: String, flags: Int) :
        CurrentHelloProvider {
        /**
         * Casts the receiver to a StateFlow of hellos and reads its value on every get, so callers
         * always see the latest hello.
         */
        override fun get(): ApiPayload? = (receiver as StateFlow<ApiPayload?>).value
    }

    /** StorageRepository.generateNewKey. */
    class GenerateNewKeyReference(arity: Int, private val receiver: Any?, owner: Class<*>, name: String, signature: String, flags: Int) :
        BiometricKeyGenerator {
        /**
         * Casts the receiver to StorageRepository and returns whether a new key was made.
         */
        override fun generate(): Boolean = (receiver as StorageRepository).generateNewKey()
    }

    /** LoginResponseHandler.onLoginApiResponse. */
    class LoginApiResponseReference(arity: Int, private val receiver: Any?, owner: Class<*>, name: String, signature: String, flags: Int) :
        LoginTokenHandler {
        /**
         * Casts the receiver to LoginResponseHandler and passes the login answer on.
         */
        override fun handle(response: LoginApiResponse) = (receiver as LoginResponseHandler).onLoginApiResponse(response)
    }

    /** RenviTroFactory.create. */
    class CreateRenviTroReference(arity: Int, private val receiver: Any?, owner: Class<*>, name: String, signature: String, flags: Int) :
        app.login.RenviTroFactory {
        /**
         * Casts the receiver to RenviTroFactory; a URL it cannot turn into one gives null.
         */
        override fun invoke(url: String): RenviTro? = (receiver as RenviTroFactory).create(url)
    }

    companion object {
        /** Suspends until the tab at [index] is the selected one. */
        @JvmStatic
        suspend fun waitForTabChange(dependencies: EntryPointDependenciesImpl, index: Int) {
            // getTabs creates the tab manager if needed, which also starts the tab bar before
            // waiting.
            dependencies.getTabs().waitForTabChange(index)
        }
    }
}
