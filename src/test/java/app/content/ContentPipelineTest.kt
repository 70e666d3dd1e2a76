/*
 * Exercises ContentPipelineNavigator and the routing, toolbar and menu pieces around it without a
 * server. URLs resolve against a fixed base, and stacks use a runner that records each URL it is
 * asked for and yields once before returning a Page. navigator() builds one pipeline per tab path
 * and installs them through ReplacePipelinesCoroutine, the way the coordinator does. Every step
 * that starts work is followed by idle(), because everything runs on the main looper. The tests
 * check which stack a request lands on, the order of back handling, tab selection, routing to the
 * sink, the toolbar's back action, the messaging flag and menu links.
 */
package app.content

import app.dependencies.AppCallbacks
import app.usermenu.LoginLogoutMenuHandler
import M5.BackNavigation
import M5.NoNavigation
import X4.CompositeNavigationHandler
import X4.NavigationHandler
import X4.OverlayNavigator
import android.os.Looper
import androidx.lifecycle.ViewModel
import app.api.ContentRequestOptions
import app.main.TabManager
import app.api.MenuLink
import app.menu.LinkClickHandler
import app.menu.MenuLinkRouter
import app.theme.MenuTheme
import app.ui.binding.NavigationMenuLinkCollector
import app.ui.binding.NavigationMenuLinkViewModel
import app.main.TabState
import app.renvitro.PluginRenviTroContentRequestHandler
import content.NavigationRequest
import content.UrlRouteTask
import navigation.TitleInfo
import app.pipeline.PipelineEntry
import app.stack.ContentStack
import app.stack.ContentStackCreator
import app.state.StateStore
import app.ui.binding.TabbedContentViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import app.api.ApiPayload
import app.json.JsonUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import renvitro.RenviTroCreator

@RunWith(RobolectricTestRunner::class)
class ContentPipelineTest {
    private lateinit var scope: CoroutineScope
    /**
     * Every URL the runner was given, in order, so the tests can count loads and spot reruns.
     */
    private val runs = mutableListOf<String>()

    /** The page model a stack shows: the request it was run for. */
    class Page(val request: PageRequest) : ViewModel()

    private val runner = object : RequestRunner {
        override suspend fun run(request: PageRequest, stack: ContentStack): ViewModel {
            runs += request.url.asString()
            // Because of this yield, a page appears only after the looper has run again.
            yield() // as a page load: other work runs before the page is there
            return Page(request)
        }
    }

    @Before
    fun setUp() {
        // This base is never contacted; it only turns paths into full URLs.
        RenviTroCreator.init("http://127.0.0.1:8080/", RuntimeEnvironment.getApplication())
        scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    }

    @After
    fun tearDown() = scope.cancel()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun url(path: String) = RenviTroCreator.create(path)!!

    /** A navigator with one pipeline per tab path, put in place as the coordinator does it. */
    private fun navigator(vararg tabs: String): ContentPipelineNavigator {
        val creator = ContentStackCreator(
            scope, { modal, tab -> ContentStack(scope, modal, tab, runner) }, {}, {}, StateStore(scope), StateStore(scope), {},
        )
        val navigator = ContentPipelineNavigator(scope, creator)
        // For each path: a non-modal stack keyed by the path, a binding over it, and an entry
        // whose input starts at the path's URL.
        val entries = tabs.map { path ->
            val factory = navigator.pipelineFactory
            val stack = factory.pipelineProvider(false, path)
            val binding = factory.bindingProvider(stack)
            PipelineEntry(url(path), factory.createInput(binding.source, url(path)), stack, binding.controller)
        }
        // The installing block runs only on the idle that follows, which also loads each root
        // page.
        scope.launch(block = ReplacePipelinesCoroutine(navigator, entries))
        idle()
        return navigator
    }

    private val ContentPipelineNavigator.state get() = pipelineState.value

    private fun ContentPipelineNavigator.shown(index: Int) =
        (state.pipelines[index].pipeline.view.events.value as Page).request.url.asString()

    @Test
    fun contentRequestLandsOnTheActivePipelineStack() {
        val navigator = navigator("/home", "/news")
        // Building the pipelines ran each root once, in tab order.
        assertEquals(listOf("http://127.0.0.1:8080/home", "http://127.0.0.1:8080/news"), runs)
        scope.launch { navigator.select(1, false, false) }
        idle()

        // Lands on the active news stack, so its depth becomes 2 while the home stack stays at 1.
        ContentPipelineNavigator.loadContentRequest(navigator, ContentRequest(url("/news/42")))
        idle()
        val stack = navigator.state.pipelines[1].navigationStack
        assertEquals(2, stack.depth.value)
        assertEquals("http://127.0.0.1:8080/news/42", navigator.shown(1))
        assertEquals("http://127.0.0.1:8080/news/42", E4.ContentStates.currentEntry(navigator.state)!!.value)
        assertEquals(1, navigator.state.pipelines[0].navigationStack.depth.value)

        // a stacked request goes back to the page its matcher accepts and runs it again, once
        ContentPipelineNavigator.loadContentRequest(navigator, ContentRequest(url("/news/43")))
        idle()
        // After /news/43 the depth is 3; the matcher's URL carries a query the /news entry lacks,
        // yet the stack goes back to /news, so the depth is 1.
        val again = PageRequest(url("/news"), ContentRequestOptions("/news"), RequestOrigin.Internal,
            Presentation.Stacked(CurrentUrlMatcher("http://127.0.0.1:8080/news?from=login")))
        ContentPipelineNavigator.loadContentRequest(navigator, again)
        idle()
        assertEquals(1, stack.depth.value)
        assertEquals("http://127.0.0.1:8080/news", navigator.shown(1))
        // Two runs of /news: the first root load, plus the one rerun caused by the stacked
        // request.
        assertEquals(2, runs.count { it == "http://127.0.0.1:8080/news" })
    }

    @Test
    fun backGoesBackInTheStackThenToTheFirstPipeline() {
        // With no pipelines, back is not handled.
        assertFalse(navigator().navigateToFirstPipeline())

        val navigator = navigator("/home", "/news")
        scope.launch { navigator.select(1, false, false) }
        idle()
        navigator.addContentRequestToPipelineAtCurrentIndex(ContentRequest(url("/news/42")))
        idle()

        // The first back only pops /news/42, and the news tab stays active.
        assertTrue(navigator.navigateToFirstPipeline())
        idle()
        assertEquals(1, navigator.state.activePipelineIndex)
        assertEquals("http://127.0.0.1:8080/news", navigator.shown(1))

        // an overlay shown over the content takes the back step first
        val overlays = OverlayNavigator()
        // Handlers are asked in array order, so the overlay gets the back step before the
        // navigator does.
        val back = CompositeNavigationHandler(arrayOf(overlays, navigator))
        var dialogOpen = true
        val dialog = object : NavigationHandler {
            // Handles back while the dialog is open, and closes it on that step.
            override fun navigateToFirstPipeline() = dialogOpen.also { dialogOpen = false }
        }
        overlays.show(dialog)
        assertTrue(back.handleBack())
        assertFalse(dialogOpen)
        overlays.dismiss(dialog)

        // The news tab is now at its root, so back goes to the first pipeline.
        assertTrue(back.handleBack())
        idle()
        assertEquals(0, navigator.state.activePipelineIndex)
        // At the root of the first pipeline back is not handled, so it can leave the screen.
        assertFalse(back.handleBack())
    }

    @Test
    fun selectingATabWithoutPipelineKeepsTheActiveOne() {
        val navigator = navigator("/home", "/news")
        // Index 5 has no pipeline when there are only two, so the selection stays put.
        scope.launch { navigator.select(5, false, false) }
        idle()
        assertEquals(0, navigator.state.activePipelineIndex)
        scope.launch { navigator.select(1, false, false) }
        idle()
        assertEquals(1, navigator.state.activePipelineIndex)

        val tabs = TabManager(navigator) { null }
        // The tab id is the path the pipeline was created with.
        assertEquals("/news", tabs.selectedTab.value.tabId)
    }

    @Test
    fun routedRequestsGoThroughTheHandlersThenToTheSink() {
        val sunk = mutableListOf<String>()
        // Its activity provider throws, so the test fails if a plugin tries to open an activity.
        val plugins = PluginRenviTroContentRequestHandler(scope, { throw IllegalStateException("no activity") }, { })
        val dispatcher = ContentDispatcher(scope, listOf(plugins)) { sunk += it.url.asString() }
        // a page goes to the sink; so does a plugin nobody registered (the task runs after the direct route)
        scope.launch(block = UrlRouteTask(dispatcher, url("/scan?_renvitro_plugin=none"),
            NavigationRequest(url("/scan?_renvitro_plugin=none"), TitleInfo("")), null))
        dispatcher.route(ContentRequest(url("/news")))
        idle()
        assertEquals(listOf("http://127.0.0.1:8080/news", "http://127.0.0.1:8080/scan?_renvitro_plugin=none"), sunk)
    }

    @Test
    fun toolbarShowsBackNavigationWhenTheStackIsDeeperThanOne() {
        val navigator = navigator("/home")
        val multi2 = Multi2(scope, navigator.pipelineState, TabState(TabbedContentViewModel(emptyFlow())))
        // Starts collecting the navigator's state; the idle lets the first values arrive.
        multi2.init()
        idle()
        assertSame(NoNavigation, multi2.toolbar.navigation.value)
        assertTrue(multi2.toolbar.isRootPage.value)
        assertEquals(0, multi2.viewModel.selectedTab.value)

        ContentPipelineNavigator.loadContentRequest(navigator, ContentRequest(url("/home/about")))
        idle()
        val back = multi2.toolbar.navigation.value as BackNavigation
        assertFalse(multi2.toolbar.isRootPage.value)

        // The back action pops the pushed page, which brings back the root state and the home
        // page.
        back.action()
        idle()
        assertSame(NoNavigation, multi2.toolbar.navigation.value)
        assertEquals("http://127.0.0.1:8080/home", navigator.shown(0))
    }

    @Test
    fun messagingFlagFollowsTheTabsOfTheHelloPayload() = runBlocking {
        // A hello with only tab ids, enough for the flag.
        fun payload(vararg tabs: String) = ApiPayload.Parser.parse(JsonUtil.parse(
            """{"tabInfo": {"tabs": [${tabs.joinToString { """{"id": "$it"}""" }}]}}"""))
        // The id match is case-sensitive: "Messaging" is not flagged, and an empty tab list or a
        // null payload gives false.
        val flags = ContentFlowMapper(flowOf(payload("home", "messaging"), payload("home", "Messaging"), payload(), null), 2).toList()
        assertEquals(listOf(true, false, false, false), flags)
    }

    @Test
    fun menuLinksOpenByTheirKind() {
        val navigator = navigator("/home")
        val shown = mutableListOf<String>()
        // One class records all three callbacks, each tagged with its kind and the request URL.
        class Asked(val kind: String) : AppCallbacks.LoginCallback, AppCallbacks.LogoutCallback, AppCallbacks.MenuCallback {
            override fun invoke(request: ContentRequest) { shown += "$kind ${request.url}" }
        }
        val loginLogout = LoginLogoutMenuHandler(Asked("login"), Asked("logout"), Asked("menu"))
        val router = MenuLinkRouter({ shown += "modal ${it.url}" }, loginLogout, navigator::addContentRequestToPipelineAtCurrentIndex)
        fun link(url: String?) = MenuLink("id", "Title", null, url, null, null)
        router.onClickMenuLink(link("/login?_renvitro_type=_kurogo_login_login"))
        router.onClickMenuLink(link("/logout?_renvitro_type=_kurogo_login_logout"))
        router.onClickMenuLink(link("/terms?_renvitro_type=modal"))
        // A link without a URL adds nothing to the list and does not change the page.
        router.onClickMenuLink(link(null))
        // A plain link is pushed on the active pipeline, which is why the shown page changes to
        // it.
        router.onClickMenuLink(link("/home/about"))
        idle()
        assertEquals(listOf("login http://127.0.0.1:8080/login?_renvitro_type=_kurogo_login_login",
            "logout http://127.0.0.1:8080/logout?_renvitro_type=_kurogo_login_logout",
            "modal http://127.0.0.1:8080/terms?_renvitro_type=modal"), shown)
        assertEquals("http://127.0.0.1:8080/home/about", navigator.shown(0))

        // a navigation-menu row hands its parsed link to its click handler when tapped
        val clicked = mutableListOf<String>()
        val row = NavigationMenuLinkViewModel(link("/news"), MenuTheme.fromResources(app.resources.AppResources(RuntimeEnvironment.getApplication().resources)),
            LinkClickHandler { clicked += it.getUrl() })
        // Invoked once as a suspend function, as a tap does, which passes the row's parsed link to
        // its handler.
        scope.launch { @Suppress("UNCHECKED_CAST") (NavigationMenuLinkCollector(row, null) as suspend (Any?) -> Unit)(Unit) }
        idle()
        assertEquals(listOf("http://127.0.0.1:8080/news"), clicked)
    }
}
