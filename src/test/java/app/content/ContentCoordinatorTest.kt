/*
 * Builds a ContentEventHandler by hand from real parts: an ApiSequencer talking to a stub site
 * server, a ContentPipelineNavigator whose stacks use a stub runner, and the screen, tab and
 * bottom-bar view models it writes to. The tests feed it events or call initialize, then idle the
 * main looper. They check the tabs, bottom items, badges, toolbar state and stack depths that
 * result. Launched work runs only when the looper is idled; network replies arrive on other
 * threads, so idleUntil polls with a deadline. Each test gets a fresh server, scope and
 * coordinator.
 */
package app.content

import app.activity.ActivityResult
import app.analytics.Analytics
import app.analytics.AnalyticsTracker
import app.login.BiometricKeyGenerator
import app.login.CurrentHelloProvider
import app.login.DeviceInformation
import app.login.LoginTokenHandler
import app.login.RenviTroFactory
import O4.LaunchSettings
import P5.BottomNavItem
import android.os.Bundle
import android.os.Looper
import androidx.core.util.Supplier
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api.ApiClient
import app.api.ApiPayload
import app.api.ApiResponseCache
import app.api.ApiSequencer
import app.api.LocationStore
import app.api.SiteRequestRepository
import app.badge.BadgeState
import app.json.JsonUtil
import app.main.TabState
import app.navigation.BottomNavigationViewModel
import app.navigation.ContentTabBottomNavigationViewModel
import app.screen.NavigationMenuViewModel
import app.stack.ContentStack
import app.stack.ContentStackCreator
import app.state.StateStore
import app.toolbar.ToolbarState
import app.ui.binding.ScreenViewModel
import app.ui.binding.TabbedContentViewModel
import app.usermenu.UserMenuComponent
import app.dependencies.AppCallbacks
import app.dependencies.EntryPointDependenciesImpl
import app.dependencies.MenuState
import app.dependencies.SectionProvider
import app.dependencies.ServiceProvider
import app.resources.AppResources
import app.ui.binding.MenuItemHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.launch
import modal.ModalContentPresenter
import modal.ModalDependenciesRegistry
import app.error.ErrorHandler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import renvitro.RenviTroCreator
import stubserver.SiteServer
import java.nio.file.Path
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class ContentCoordinatorTest {
    private val server = SiteServer(Path.of("stubs/server/data"))
    private lateinit var base: String
    private lateinit var scope: CoroutineScope
    /**
     * Stands in for the live badge, fixed at a count of 3 so the messaging item and the user menu
     * can be checked for it.
     */
    private val badges = MutableStateFlow<BadgeState>(BadgeState.Count(3))
    /**
     * The view models the coordinator writes into; the tests read them to see the screen, the
     * bottom bar and the selected tab.
     */
    private val screen = ScreenViewModel()
    private val bottomBar = BottomNavigationViewModel()
    private val selectedTab = ContentTabBottomNavigationViewModel()
    private val tabbedContent = TabbedContentViewModel(emptyFlow())

    /** The page model a stack shows: the request it was run for. */
    class Page(val request: PageRequest) : ViewModel()

    /**
     * Nothing is loaded: every stack entry becomes a Page holding its request, so a page shows as
     * soon as the looper runs.
     */
    private val runner = object : RequestRunner {
        override suspend fun run(request: PageRequest, stack: ContentStack): ViewModel = Page(request)
    }

    @Before
    fun start() {
        base = server.start(0)
        // Paths are resolved against the base, which holds a new port in each test.
        RenviTroCreator.init(base, RuntimeEnvironment.getApplication())
        // Work launched here runs on Robolectric's main looper, so it only happens when the looper
        // is idled.
        scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    }

    @After
    fun stop() {
        scope.cancel()
        server.stop()
    }

    /**
     * Passed by reference to both presenters and never changed.
     */
    private val noObscuring = false

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper until [done] holds (the API calls answer on other threads). */
    private fun idleUntil(done: () -> Boolean) {
        // A ten-second deadline, so that a condition that never holds fails the assertion instead
        // of hanging.
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS)
            // The sleep gives the network threads time to answer between looper runs.
            Thread.sleep(20)
        }
        assertTrue(done())
    }

    private fun coordinator(): ContentEventHandler {
        val context = RuntimeEnvironment.getApplication()
        // The launch settings sit on default shared preferences; the URL key points the sequencer
        // at the stub server, and commit() writes before the sequencer is built.
        val launchSettings = LaunchSettings(Bundle(), context.getSharedPreferences(null as String?, 0))
        launchSettings.preferences.edit().putString("KurogoURL", base).commit()
        // The supplied location store never yields a location.
        val sequencer = ApiSequencer(context, scope, ApiClient(), launchSettings, ApiResponseCache(context), Supplier { LocationStore { null } })
        // Every stack uses the stub runner; the other hooks do nothing.
        val creator = ContentStackCreator(
            scope, { modal, tab -> ContentStack(scope, modal, tab, runner) }, {}, {}, StateStore(scope), StateStore(scope), {},
        )
        val navigator = ContentPipelineNavigator(scope, creator)
        // A function, so each of the two presenter slots gets its own instance; asking for a
        // dialog throws and fails the test.
        fun presenter() = ModalContentPresenter(scope, ModalDependenciesRegistry(), sequencer.siteConfig, ErrorHandler { _, _ -> },
            { throw IllegalStateException("no dialog in this test") }, creator, runner, StateStore(scope), ::noObscuring)
        // Multi2 combines the navigator's pipeline state with the tab state; the state extension
        // below reads through it.
        return ContentEventHandler(
            scope, sequencer, navigator, Multi2(scope, navigator.pipelineState, TabState(tabbedContent)), workflow(sequencer),
            presenter(), presenter(), SiteRequestRepository(sequencer), emptyFlow(), userMenuComponent(),
            screen, tabbedContent, bottomBar, selectedTab,
            NavigationMenuViewModel(MutableLiveData(), MutableLiveData(), MutableLiveData(), MutableLiveData(), null) { _, _ -> Page(PageRequest.of(ContentRequest(RenviTroCreator.create(base)!!))) },
            badges,
        )
    }

    /** The login workflow of the coordinator: no login requests, the sequencer's hello. */
    private fun workflow(sequencer: ApiSequencer) = LoginWorkflowDependencies(emptyFlow(), H4.M_2(emptyFlow<ActivityResult>(), 0),
        CurrentHelloProvider { sequencer.helloPayloads.value }, app.login.LoginSession { null }, BiometricKeyGenerator { false },
        LoginTokenHandler { }, DeviceInformation { null }, AnalyticsTracker(RuntimeEnvironment.getApplication(), Analytics.Log),
        RenviTroFactory { RenviTroCreator.create(it) })

    /** The user menu, built as the container builds it but with no activity to show it in. */
    private fun userMenuComponent(): UserMenuComponent {
        val app = RuntimeEnvironment.getApplication()
        return UserMenuComponent(scope, AppResources(app.resources), object : SectionProvider {
            override suspend fun invoke(): Any? = null
        }, object : AppCallbacks.LinkClickCallback {
            override fun invoke(link: app.api.MenuLink) = Unit
        }, ServiceProvider(EntryPointDependenciesImpl(app), 4), object : MenuItemHandler {
            override fun invoke(item: Any?): Any? = null
        }, object : MenuState {
            override fun invoke(open: Boolean) = Unit
        })
    }

    /**
     * Builds a hello with a home URL and one tab per id. payload("news") gives id news, title
     * NEWS, root base plus sites/main/news, and icon type news; payload() gives an empty tab list.
     */
    private fun payload(vararg tabs: String): ApiPayload = ApiPayload.Parser.parse(JsonUtil.parse(
        """{"homeURL": "${base}sites/main/home", "tabInfo": {"tabs": [${tabs.joinToString { id ->
            """{"id": "$id", "title": "${id.uppercase()}", "rootURL": "${base}sites/main/$id", "iconType": "$id"}"""
        }}]}}"""
    ))

    /**
     * The pipeline state as the coordinator's Multi2 holds it.
     */
    private val ContentEventHandler.state get() = multi.pipelineState.value

    @Test
    fun siteResponseBuildsAtMostFiveTabPipelines() {
        val coordinator = coordinator()
        // Six tabs are sent; the assertion below shows that only the first five get pipelines, and
        // "b" is dropped.
        scope.launch { coordinator.handleEvent(SiteResponseEvent(payload("home", "news", "events", "messaging", "a", "b"))) }
        idle()

        assertEquals(listOf("home", "news", "events", "messaging", "a"), coordinator.state.pipelines.map { it.pipeline.tabId })
        assertEquals(0, coordinator.state.activePipelineIndex)
        // Each new pipeline holds only its root page.
        assertTrue(coordinator.state.pipelines.all { it.navigationStack.depth.value == 1 })
        // only the tabs with a pipeline get a bottom item; only the messaging tab's state is the live badge
        val items = bottomBar.items.value!!
        assertEquals(listOf(0, 1, 2, 3, 4), items.map { it.index })
        assertTrue(items.all { it.shouldWait.not() })
        val states = bottomBar.itemStates.value!!
        states.observeForever { }
        idle()
        // Only index 3, the messaging tab, follows the badge flow; the others stay Empty.
        assertEquals(listOf(BadgeState.Empty, BadgeState.Empty, BadgeState.Empty, BadgeState.Count(3), BadgeState.Empty), states.value)
        assertEquals(V4.MenuIcons.icons["messaging"]!!.icon, items[3].icon)

        // the next event marks the items to wait for their pipeline
        scope.launch { coordinator.handleEvent(ReloadActiveEvent()) }
        idle()
        // The same item objects are checked, so the flag was changed on them in place.
        assertTrue(items.all { it.shouldWait })
        // A waiting item still selects its tab when clicked.
        items[1].click()
        idle()
        assertEquals(1, coordinator.state.activePipelineIndex)

        // a site without tabs gets one untitled tab for its home page
        val old = coordinator.state.pipelines
        // With no tabs, a single pipeline starts at the hello's home URL.
        scope.launch { coordinator.handleEvent(SiteResponseEvent(payload())) }
        idle()
        assertEquals("${base}sites/main/home", coordinator.state.pipelines.single().startPage.getStartUrl())
        // The replaced pipelines are all closed.
        assertTrue(old.all { it.pipeline.isClosed })
    }

    @Test
    fun initializeBuildsTheSiteTabsAndKeepsTheScreenInStep() {
        val coordinator = coordinator()
        // Fetches the hello from the stub server on other threads, hence the polling below.
        coordinator.initialize()
        // The stub site declares three tabs.
        idleUntil { coordinator.state.pipelines.size == 3 }
        idle()
        assertEquals(listOf("home", "news", "messaging"), coordinator.state.pipelines.map { it.pipeline.tabId })
        assertEquals(false, screen.isLoading.value)
        assertEquals(true, screen.bottomBarVisible.value)
        assertEquals(coordinator.state.pipelines.map { it.pipeline.view }, tabbedContent.tabs.value)
        // The toolbar shows the active tab's title once loading is done.
        assertEquals("Home", (screen.screenState.value as ToolbarState).title)
        // the top bar image of the active tab (the hello's navbarImage); the messaging tab has none
        idleUntil { (screen.screenState.value as ToolbarState).image != null }
        // The image path of the hello resolves against the server base.
        assertEquals("${base}sites/main/images/top-bar.png", (screen.screenState.value as ToolbarState).image!!.asString())
        // the user-menu button: label, default icon (the site theme has no top-bar image), the messaging badge
        idleUntil { coordinator.userMenu.value != null }
        val userMenu = coordinator.userMenu.value!!
        assertEquals("Account", userMenu.label)
        assertEquals(2131230979, userMenu.icon.drawableRes)
        // The user menu carries the same badge value as the messaging tab.
        assertEquals(BadgeState.Count(3), userMenu.badge)

        val depths = mutableListOf<Int>()
        // Collecting starts before the push, so the first depth of 1 is recorded too.
        scope.launch { coordinator.stackDepth.collect { depths += it } }
        idle()
        // Goes onto the active home stack: depth 1 becomes 2 and a back action appears.
        ContentPipelineNavigator.loadContentRequest(coordinator.multi, ContentRequest(RenviTroCreator.create("${base}sites/main/about")!!))
        idle()
        assertEquals(listOf(1, 2), depths)
        assertTrue((screen.screenState.value as ToolbarState).navigation is M5.BackNavigation)

        (bottomBar.items.value!![2] as BottomNavItem).click()
        idleUntil { selectedTab.selectedIndex.value == 2 }
        assertEquals(2, tabbedContent.selectedIndex.value)
        assertEquals("Messages", (screen.screenState.value as ToolbarState).title)
        assertFalse((screen.screenState.value as ToolbarState).navigation is M5.BackNavigation)
        assertNull((screen.screenState.value as ToolbarState).image)
        // Switching tabs emits the messaging stack's depth of 1, so the list grows to 1, 2, 1.
        assertEquals(listOf(1, 2, 1), depths)

        // a start-up splash event handled after the content goes, a page being shown
        scope.launch { coordinator.handleEvent(SplashEvent) }
        idle()
        assertNull(screen.overlay.value)
    }
}
