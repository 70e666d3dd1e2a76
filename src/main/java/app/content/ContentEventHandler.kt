package app.content

import app.api.ApiSequencer
import app.api.EmptyContent
import app.api.ApiPayload as SiteResponse
import app.api.TabbedContent
import app.navigation.BottomNavigationViewModel
import app.navigation.ContentTabBottomNavigationViewModel
import app.navigation.ContentTabItem
import app.navigation.TabBadge
import app.pipeline.PipelineEntry
import app.pipeline.PipelineEventCollector
import modal.ModalContentPresenter
import app.screen.NavigationMenuViewModel
import app.screen.OverlayType
import app.screen.ScreenOverlay
import app.ui.binding.ScreenViewModel
import app.ui.binding.TabbedContentViewModel
import app.api.SiteRequestRepository
import app.theme.SiteTheme
import app.renvitro.RenviTroFactory as ContentUrlParser
import app.usermenu.UserMenuComponent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.atomic.AtomicBoolean
import V4.MenuEntry
import V4.MenuViewModel
import app.toolbar.ToolbarState
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.plus
import timber.log.Timber
import app.usermenu.UserMenuModel
import app.api.FieldExtractCollector
import app.api.NavigationMenuApiResponse
import app.api.ResponseMapper
import app.toolbar.NavigationMenuButton
import kotlinx.coroutines.flow.map
import app.api.LoginApiResponse
import app.login.LoginParamsHandler
import app.login.LoginRoute
import app.login.LoginRouteLogin
import app.login.LoginRouteMessaging
import app.login.LoginRouteNone
import app.login.LoginRouteReferrer
import app.login.LoginRouteRequest
import app.ui.binding.SplashType
import app.ui.binding.SplashViewModel
import h5.LoginModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.CompletableDeferred
import androidx.lifecycle.asFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest

class ContentEventHandler(
    @JvmField val coroutineScope: CoroutineScope,
    @JvmField val apiSequencer: ApiSequencer,
    val multi: ContentPipelineNavigator,
    private val multi2: SecondaryMulti,
    private val eventFactory: EventFactory,
    private val modalContentPresenter: ModalContentPresenter,
    private val loginContentPresenter: ModalContentPresenter,
    private val siteRequestRepository: SiteRequestRepository,
    private val siteTheme: Flow<SiteTheme>,
    @JvmField val userMenuPresenter: UserMenuComponent,
    private val screenViewModel: ScreenViewModel,
    private val tabbedContentViewModel: TabbedContentViewModel,
    private val bottomNavigationViewModel: BottomNavigationViewModel,
    @JvmField val contentTabBottomNavigationViewModel: ContentTabBottomNavigationViewModel,
    private val navigationMenuViewModel: NavigationMenuViewModel,
    private val messagingSource: Flow<TabBadge>
) {
    private val pipelineBusy = AtomicBoolean(false)

    private val loadingState = MutableStateFlow(false)
    private val loadingFlow: StateFlow<Boolean> = loadingState.asStateFlow()

    /** The bottom menu: the bar of the tabs and the selection of a tab. */
    @JvmField
    val menuViewModel = MenuViewModel(multi, bottomNavigationViewModel)

    /** The tabs of the site, in bar order. */
    val tabs = MutableStateFlow<List<TabDefinition>>(emptyList())

    /** The number of pages on the active tab's stack. */
    val stackDepth: Flow<Int> = channelFlow { StackSizeCoroutine(this@ContentEventHandler)(this) }

    /** The toolbar's user-menu button, once the site has a user menu. */
    val userMenu = MutableStateFlow<UserMenuModel?>(null)

    /** The badge the tab items and the user-menu button show. */
    internal val badges: Flow<TabBadge> get() = messagingSource

    /** The number of tab pipelines. */
    val pipelineCount: Flow<Int> = flow { multi.pipelineStates.collect(SizeMapper<PipelineState>(this)) }

    /**
     * Every event first cancels and drops any running login presenter job, before the event itself
     * is handled.
     */
    suspend fun handleEvent(event: ContentEvent) {
        if (loginContentPresenter.job != null) {
            loginContentPresenter.job?.cancel()
            loginContentPresenter.job = null
        }

        // Every event except the splash sets shouldWait on the bottom navigation items. The lock
        // keeps concurrent handlers from interleaving writes to the items.
        val shouldWait = event !is SplashEvent
        synchronized(bottomNavigationViewModel) {
            bottomNavigationViewModel.items.value?.forEach { item ->
                item.shouldWait = shouldWait
            }
        }

        when (event) {
            SplashEvent -> {
                synchronized(screenViewModel) { screenViewModel.overlay.value = loginSplash ?: ScreenOverlay(OverlayType.Splash) }
                startSplash.complete(Unit)
            }
            is OpenUrlEvent -> {
                event.url?.let { openUrl(it) }
            }
            is LoadRequestEvent -> {
                // The reset is launched on multi.scope and not awaited, so this method goes on to
                // load the request without waiting for it.
                multi.scope.launch(block = ResetContentCoroutine(multi))
                event.request?.let { multi.loadContentRequest(it) }
                clearSelection()
            }
            is SiteResponseEvent -> {
                parseResponse(event.response)
                clearSelection()
            }
            RefreshAllEvent -> {
                multi.scope.launch(block = RefreshAllCoroutine(multi))
                clearSelection()
            }
            is ReloadActiveEvent -> {
                // With no active content, nothing is reloaded, but the overlay is still cleared.
                val active = multi.pipelineState.value.activeContent()
                if (active != null) {
                    active.controller.reload()
                }
                clearSelection()
            }
        }
    }

    private suspend fun sendRequests(tabs: List<TabDefinition>) {
        // Only the messaging tab shows a live badge
        val tabItems = tabs.map { tab ->
            if (tab.id == "messaging") {
                ContentTabItem(tab, messagingSource)
            } else {
                ContentTabItem(tab, flowOf(TabBadge.None))
            }
        }

        // Tab items are applied on the main dispatcher, and loadingState turns true only after
        // that returns.
        withContext(Dispatchers.Main, ApplyTabItemsCoroutine(this, tabItems))

        loadingState.emit(true)
    }

    private suspend fun parseResponse(response: SiteResponse) {
        // In a tabbed layout, a tab missing its id, title or icon, or whose url does not parse, is
        // dropped. An empty layout becomes one tab from the response url, or no tabs if that url
        // does not parse.
        val tabs = when (val layout = response.layout) {
            is TabbedContent -> layout.tabs.mapNotNull { tab ->
                val url = ContentUrlParser.parse(tab.url)
                val id = tab.id
                val title = tab.title
                val icon = tab.icon
                if (id != null && title != null && url != null && icon != null) {
                    TabDefinition(id, title, url, icon)
                } else {
                    null
                }
            }
            is EmptyContent -> ContentUrlParser.parse(response.url)
                ?.let { listOf(TabDefinition("", "", it, "")) }
                ?: emptyList()
        }

        addRequests(tabs)
    }

    private suspend fun addRequests(tabs: List<TabDefinition>) {
        val tabRequests = tabs.map { tab ->
            TabRequest(tab.id, tab.url)
        }

        // At most five tabs get a pipeline of their own
        val entries = tabRequests.take(5).map { tabRequest ->
            val factory = multi.pipelineFactory
            val url = tabRequest.url
            // Each pipeline is built from the tab id, and its input from the binding source and
            // the url. Non-null pipeline events are collected into the factory's event sink for as
            // long as factory.scope runs.
            val pipeline = factory.pipelineProvider(false, tabRequest.tabId)
            val binding = factory.bindingProvider(pipeline)
            val input = factory.createInput(binding.source, url)
            pipeline.events.filterNotNull()
                .onEach(PipelineEventCollector(factory, input, factory.eventSink))
                .launchIn(factory.scope)
            PipelineEntry(url, input, pipeline, binding.controller)
        }

        // The replacement runs on multi.scope without being awaited. sendRequests then gets every
        // tab that got a pipeline: 7 tabs give 5 pipelines and 5 tab items.
        multi.scope.launch(block = ReplacePipelinesCoroutine(multi, entries))

        sendRequests(tabs.take(entries.size))
    }

    private suspend fun openUrl(url: String) {
        val contentUrl = ContentUrlParser.parse(url)
        val tabs = if (contentUrl != null) {
            listOf(TabDefinition("", "", contentUrl, ""))
        } else {
            null
        }
        // An unparseable url still goes through addRequests with an empty list, so the pipelines
        // are replaced and loadingState is set.
        addRequests(tabs ?: emptyList())
        clearSelection()
    }

    private fun clearSelection() {
        // Setting the overlay to null also removes the splash overlay set for SplashEvent.
        // While a login runs, its splash stays.
        synchronized(screenViewModel) { screenViewModel.overlay.value = loginSplash }
    }

    /**
     * Starts the coordinator (once): the tabs of each new hello payload, the tab host, the selected bottom
     * tab, the content hosts of the tabs, the screen's loading indicator, bottom bar and toolbar, and the
     * user-menu button.
     */
    @Suppress("UNCHECKED_CAST")
    fun initialize() {
        if (!pipelineBusy.compareAndSet(false, true)) return
        multi2.init()
        apiSequencer.helloPayloads.filterNotNull()
            .distinctUntilChangedBy { it.layout to it.url }
            .onEach { handleEvent(SiteResponseEvent(it)) }
            .launchIn(coroutineScope)
        multi.pipelineStates
            .onEach(ContentInitializerResultObserver(this, null) as suspend (PipelineState) -> Unit)
            .launchIn(coroutineScope)
        val main = coroutineScope + Dispatchers.Main
        multi.pipelineStates.onEach { state -> tabbedContentViewModel.tabs.value = state.pipelines.map { it.pipeline.view } }
            .launchIn(main)
        pipelineCount.onEach { screenViewModel.bottomBarVisible.value = it > 1 }.launchIn(main)
        loadingFlow.onEach { screenViewModel.isLoading.value = !it }.launchIn(main)
        val menuButtons = combine(userMenu, navigationMenuButton()) { user, navigationMenu -> user to navigationMenu }
        combine(tabs, multi.pipelineStates, multi2.toolbar.navigation, toolbarImage(), menuButtons) { tabs, state, navigation, image, menus ->
            ToolbarState(tabs.getOrNull(state.activePipelineIndex)?.title, navigation, userMenu = menus.first, image = image, navigationMenu = menus.second)
        }.onEach { screenViewModel.screenState.value = it }.launchIn(main)
        startUserMenu()
        startLogin()
        // The start-up splash goes once the first page shows, whether its event came before the content or after.
        main.launch {
            startSplash.await()
            multi.pipelineStates.flatMapLatest { it.activePipelineOf()?.view?.events?.asFlow() ?: emptyFlow() }.first()
            clearSelection()
        }
    }

    /** Completed once the start-up splash event is handled. */
    private val startSplash = CompletableDeferred<Unit>()

    /** The toolbar's navigation-menu button, while the site has a navigation menu with sections. */
    private fun navigationMenuButton(): Flow<NavigationMenuButton?> =
        flow { apiSequencer.menus.collect(FieldExtractCollector(this)) }
            .map { ResponseMapper(3).invoke(it) as NavigationMenuApiResponse? }
            .map { menu -> menu?.let { NavigationMenuButton(it.openLabel ?: it.title, navigationMenuViewModel) } }

    /** Shows [menuItems] in the bottom navigation, on the main thread. */
    @Suppress("UNCHECKED_CAST")
    suspend fun configureBottomNavigation(menuItems: ArrayList<MenuEntry>?) {
        withContext(
            Dispatchers.Main,
            BottomNavigationMenuBuilder(this, menuItems ?: ArrayList<MenuEntry>(), null) as suspend CoroutineScope.() -> Any?
        )
    }

    /** Runs the logins the login routes ask for (the container's login model, AppResetProvider 2). */
    lateinit var loginModel: LoginModel

    private var loginJob: Job? = null

    /** The login splash while a login runs, else none. */
    @Volatile
    private var loginSplash: SplashViewModel? = null

    /**
     * The login workflow ([eventFactory]): the user's login and logout requests, the hellos that say a login is
     * required, and the results of other activities (a sign-in service) during a login become login routes.
     */
    private fun startLogin() {
        val required = apiSequencer.helloPayloads.filterNotNull()
            .filter { hello -> hello.authentication?.let { it.required && !it.authenticated } == true }
            .map { AuthLoginRequired(it) }
        flow<Any?> {
            merge(
                flow<Any?> { eventFactory.loginRequestState.collect(LoginRequestCollector(this)) },
                flow<Any?> { required.collect(LoginMapCollector(this)) },
                flow<Any?> { eventFactory.activityResults.filter { loginJob?.isActive == true }.collect(LoginStateCollector(this)) },
            ).collect(LoginRouteCollector(this, eventFactory))
        }.onEach { onLoginRoute(it as LoginRoute) }.launchIn(coroutineScope)
    }

    private suspend fun onLoginRoute(route: LoginRoute) {
        when (route) {
            is LoginRouteLogin -> login(route.url)
            is LoginRouteReferrer -> route.referrer?.takeUnless { multi.shows(it.asString()) }?.let { multi.loadContentRequest(ContentRequest(it)) }
            is LoginRouteMessaging -> tabs.value.indexOfFirst { it.id == "messaging" }.takeIf { it >= 0 }
                ?.let { index -> withContext(Dispatchers.Main) { multi.select(index, false, false) } }
            // The page of the request joins the login screen's pages.
            is LoginRouteRequest -> route.request?.let { loginContentPresenter.show(it.pageRequest()) }
            LoginRouteNone -> Unit
        }
    }

    private fun showLoginSplash(shown: Boolean) = synchronized(screenViewModel) {
        loginSplash = if (shown) SplashViewModel(SplashType.LoginSplashType.INSTANCE) else null
        screenViewModel.overlay.value = loginSplash
    }

    /**
     * Runs a login on [url] (the site's login page when null) under the login splash; a login on screen takes
     * no second one. Its end goes to the login workflow's token handler (the session starts or ends), a change
     * of the sign-in asks the site's hello again, and a login that did not sign in is cancelled.
     */
    private fun login(url: String?) {
        if (loginJob?.isActive == true) return
        val hello = apiSequencer.helloPayloads.value
        val page = url ?: hello?.let { LoginParamsHandler().loginUrl(it) } ?: return
        loginJob = coroutineScope.launch {
            val before = loginModel.state.value
            showLoginSplash(true)
            val signedIn = try {
                loginModel.login(page)
            } finally {
                showLoginSplash(false)
            }
            eventFactory.loginTokenHandler.handle(LoginApiResponse(signedIn, page, hello?.authority))
            if (signedIn != before) apiSequencer.pending.compareAndSet(null, true)
            if (!signedIn) onCancelLogin(page)
        }
    }

    /** The login was cancelled (its screen closed): the login job is dropped and the login screen closes. */
    suspend fun onCancelLogin(reason: Any?) {
        Timber.i("Login cancelled: %s", reason)
        loginJob = null
        loginContentPresenter.job?.cancel()
        loginContentPresenter.job = null
        withContext(Dispatchers.Main) { loginContentPresenter.fragment?.dismissAllowingStateLoss() }
    }
}
