/*
 * Starts the whole app under Robolectric against a local SiteServer that serves a temporary copy
 * of the site data. It drives the app through activities, dialogs, intents and the
 * DependenciesHolder instance. Each test begins with startApp, which points the launch settings at
 * the server before the activity is built and waits for the first tab's page. Tests that change a
 * page or a site's answer write into the copy. After each test the dependencies are released, the
 * server stopped, the copy deleted, Koin stopped, and the static site caches and FileProvider
 * cache emptied, so no test sees state from another.
 */
package app.dependencies

import app.until
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import app.api.MenuSection
import app.api.NavigationMenuApiResponse
import app.api.UserMenuResponse
import app.badge.BadgeState
import app.content.UserMenuContentBuilder
import app.usermenu.BadgeConfiguration
import app.usermenu.UserMenuModel
import org.robolectric.RuntimeEnvironment
import android.content.IntentFilter
import android.webkit.WebView
import app.link
import android.net.Uri
import androidx.core.content.FileProvider
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import org.robolectric.Shadows.shadowOf
import app.content.activeContent
import app.content.select
import app.main.TabState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.plus
import kotlinx.coroutines.runBlocking
import app.settings.AppSettings
import c5.StackEvents
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowDialog
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import android.net.ConnectivityManager
import app.api.ApiRequests
import app.api.SiteRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubserver.SiteServer
import welbemex.kurogo.activity.ModuleActivity
import welbemex.kurogo.application.KurogoApplication
import java.nio.file.Files
import java.nio.file.Path
import java.util.concurrent.CopyOnWriteArrayList
import android.app.Dialog
import android.webkit.CookieManager
import app.api.MenuLink
import app.menu.MenuLinkRouter
import databinding.SplashBinding
import java.net.HttpURLConnection
import java.net.URI

/** The app-wide dependencies with the app running against the site server stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = KurogoApplication::class)
class ContainerTest {
    // A copy of the site's data, so a test can change a page.
    private val data = Files.createTempDirectory("site").also { Path.of("stubs/server/data").toFile().copyRecursively(it.toFile()) }
    /**
     * Serves the temporary copy, so writes to the site's pages, hello and menus files change its
     * answers without touching the source folder.
     */
    private val server = SiteServer(data)
    private lateinit var base: String
    private val dependencies get() = checkNotNull(DependenciesHolder.instance)

    @Before
    fun start() {
        // Port 0 lets the server pick a free port; every expected URL in the tests is built on the
        // base it returns.
        base = server.start(0)
    }

    /** Points the app at the stand-in, the manifest's server too: a reset drops the saved URL and comes back to it. */
    private fun pointAtServer() {
        dependencies.launchSettings.value().metaData.putString("KurogoURL", base)
        dependencies.launchSettings.value().setServerUrl(base)
    }

    @After
    fun stop() {
        dependencies.release()
        server.stop()
        data.toFile().deleteRecursively()
        stopKoin()
        // The site shown is kept in static caches: the next test starts on no site again.
        S4.PrefsStore.cachedSiteId = null
        S4.PrefsStore.cachedSiteName = null
        S4.PrefsStore.cachedSiteUrl = null
        S4.PrefsStore.siteIdsJson = null
        // FileProvider keeps the folders of the first test that shared a file; the next test's folders are others.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
    }

    /**
     * Null when there is no active content, no top entry or no URL, since each step uses ?.
     */
    private fun activeTop(): String? =
        dependencies.getPipelineNavigator().pipelineState.value.activeContent()?.navigationStack?.top?.url?.asString()

    /**
     * pointAtServer must run before buildActivity so the first hello goes to base; the wait
     * ensures tabs exist and the active tab has a page before the test goes on.
     */
    private fun startApp(): ModuleActivity {
        pointAtServer()
        val activity = Robolectric.buildActivity(ModuleActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        until { dependencies.getContentCoordinator().tabs.value.isNotEmpty() && activeTop() != null }
        return activity
    }

    @Test
    fun aLinkNoHandlerClaimsOpensOnTheActiveTab() {
        val activity = startApp()
        assertEquals("${base}sites/main/home", activeTop())
        // The tabs are found by their ids (the tab bar follows the pipelines).
        until { dependencies.getTabs().indexOf("messaging") == 2 }
        // indexOf gives null for an id that no tab has.
        assertNull(dependencies.getTabs().indexOf("events"))

        // The path of the app-scheme link is kept and put on the server base: sites/main/news
        // opens as ${base}sites/main/news.
        activity.handleIntent(Intent().putExtra("url", "welbemex.kurogo://sites/main/news"))
        until { activeTop() == "${base}sites/main/news" }
        // The splash went once the site's tabs came.
        assertNull(dependencies.screenViewModel().overlay.value)
    }

    @Test
    fun theResetClearsTheConfigurationAndLoadsTheDefaultSiteOfTheManifestsServer() {
        startApp()
        // The handler is given an ApiError naming north; the wait expects the north site's home
        // page as a result.
        CallbackHandler(dependencies, 0).invoke(api.ApiError("north"))
        until { activeTop() == "${base}sites/north/home" }
        // commit writes synchronously, so the keys exist before the reset runs.
        val global = S4.PrefsStore.getGlobalPreferences().also { it.edit().putString("k", "v").commit() }
        val site = checkNotNull(S4.PrefsStore.getSitePreferences("north")).also { it.edit().putString("k", "v").commit() }
        S4.PrefsStore.siteIdsJson = null // as after a new start: the site list is only in the preferences
        val overlays = CopyOnWriteArrayList<Any?>()
        // Unconfined runs each collection step in the emitting thread, so a short-lived splash
        // value is recorded even if it is replaced at once. The list is a CopyOnWriteArrayList
        // because it is appended from that thread and read here.
        dependencies.screenViewModel().overlay.onEach { overlays += it }.launchIn(dependencies.scope + Dispatchers.Unconfined)

        dependencies.reset()

        // The preferences go at once, the saved server once the cookies are cleared.
        assertFalse(global.contains("k") || site.contains("k"))
        until { dependencies.launchSettings.value().preferences.getString("KurogoURL", null) == null }
        // The splash shows until the hello asks for the server's default site again, not the one switched to.
        until { activeTop() == "${base}sites/main/home" }
        assertTrue(overlays.any { it != null })
        // After the reset no site is chosen: the current site's key is null even though the
        // default site's page is shown.
        assertNull(dependencies.apiSequencer().siteRepository.currentSite.value.key)
    }

    @Test
    fun aStackMessageShowsAsAToast() {
        startApp()
        val stack = checkNotNull(dependencies.getPipelineNavigator().pipelineState.value.activeContent()).pipeline
        // The message carries a string resource id; the toast shows its English text.
        stack.send(StackEvents.Message(app.R.string.ui__global__error_no_internet_message))
        until { ShadowToast.getTextOfLatestToast() == "No internet connection" }
    }

    @Test
    fun aLocateSiteChoiceOpensTheSiteItNames() {
        startApp()
        CallbackHandler(dependencies, 0).invoke(api.ApiError("north"))
        until { dependencies.apiSequencer().siteRepository.currentSite.value.key == "north" }
    }

    @Test
    fun theTabHostShowsTheTabTheNavigatorSelects() {
        startApp()
        // select suspends, so runBlocking waits for it; index 1 is the second tab, which the tab
        // state must then report.
        runBlocking { dependencies.getPipelineNavigator().select(1, false, false) }
        until { (dependencies.tabState.value as TabState).selectedTab.value == 1 }
    }

    @Test
    fun theBottomBarShowsTheTabsAndATapSelectsOne() {
        val activity = startApp()
        // The bar's first child is the row of tab views, one per tab.
        val row = activity.findViewById<android.view.ViewGroup>(welbemex.kurogo.R.id.bottom_bar)!!.getChildAt(0) as android.view.ViewGroup
        // Three tabs, with the first one selected at start.
        until { row.childCount == 3 && row.getChildAt(0).isSelected }
        assertEquals("News", (row.getChildAt(1) as android.widget.TextView).text)
        // The messaging tab's badge: the user's messages (communicate repository, ViewModelProvider 1) on the coordinator's bar (3).
        until { (row.getChildAt(2) as android.widget.TextView).text == "Messages (2)" }

        // Tapping the second tab opens news and moves the selection off the first.
        row.getChildAt(1).performClick()
        until { activeTop() == "${base}sites/main/news" && row.getChildAt(1).isSelected }
        assertFalse(row.getChildAt(0).isSelected)
    }

    @Test
    fun aModalRequestShowsInTheContentDialogUntilTheReset() {
        startApp()
        // The content dialog's presenter is the one ContentComponentFactory 2 made, under both names.
        assertTrue(dependencies.modalPresenter().presenter === dependencies.getModalPresenter())
        val about = app.content.ContentRequest(checkNotNull(renvitro.RenviTroCreator.create("${base}sites/main/about")))
        // A modal request of a stack (a page's `modal` link) goes to the content dialog (CallbackHandler 2).
        checkNotNull(dependencies.getPipelineNavigator().pipelineState.value.activeContent()).pipeline.send(X4.ModalRequest(about))
        // The same presenter instance is returned under both names, and isAdded on its dialog
        // fragment shows the modal request reached it.
        until { dependencies.modalPresenter().dialog?.isAdded == true }

        dependencies.reset()
        // The reset closes the dialog and drops the presenter's fragment.
        until { dependencies.modalPresenter().dialog == null && dependencies.getModalPresenter().fragment == null }
    }

    /** Lays list out and binds its rows. */
    private fun layOut(list: RecyclerView) {
        // measure(0, 0) passes UNSPECIFIED specs, a fixed 1000 by 2000 layout gives the list room
        // to create rows, and idling the main looper runs what was posted meanwhile.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The row of list that shows text, laid out. */
    private fun row(list: RecyclerView, text: String): View {
        layOut(list)
        // first throws NoSuchElementException when no laid-out row contains the text.
        return (0 until list.childCount).map { list.getChildAt(it) }.first { text in it.texts() }
    }

    /**
     * Collects the text of every TextView under the view, depth first; TextView is checked before
     * ViewGroup, and other views add nothing.
     */
    private fun View.texts(): List<String> = when (this) {
        is TextView -> listOf(text.toString())
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }

    @Test
    @Suppress("UNCHECKED_CAST")
    fun userMenuButtonShowsTheBadgeAndOpensThePopupWhoseRowOpensItsLink() {
        val activity = startApp()
        val button = activity.findViewById<ImageButton>(app.R.id.toolbar_user_menu_button)!!
        // The count 2 appears both in the button's description and in the badge view.
        until { button.visibility == View.VISIBLE && button.contentDescription == "Account (2)" }
        assertEquals("2", activity.findViewById<TextView>(app.R.id.toolbar_user_menu_badge)!!.text)

        button.performClick()
        until { shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow?.isShowing == true }
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        row(popup.contentView as RecyclerView, "Messages").findViewById<View>(app.R.id.user_menu_section_link)!!.performClick()
        // The link opens the messaging page on the active tab, and the popup closes.
        until { activeTop() == "${base}sites/main/messaging" && !popup.isShowing }

        // A menu whose answer turns the unread badges off shows none, whatever the count.
        val user = checkNotNull(dependencies.apiSequencer().menus.value?.userMenu)
        // An unchecked cast to a suspend function of three arguments; calling it runs the builder
        // directly, without any view.
        val build = UserMenuContentBuilder(dependencies.getContentCoordinator(), null)
            as suspend (UserMenuResponse, NavigationMenuApiResponse?, BadgeConfiguration) -> UserMenuModel
        // A copy of the user menu whose last argument is false; its badge must be Empty although
        // the count given is 2.
        val quiet = UserMenuResponse(user.title, user.iconUrl, user.menuSections as List<MenuSection>, user.openLabel, user.closeLabel, false)
        assertEquals(BadgeState.Empty, runBlocking { build(quiet, null, BadgeState.Count(2)) }.badge)

        // A site whose menus answer has no user menu (its sections gone) shows no button.
        val hello = data.resolve("north/hello.json")
        // Edits north's hello in the copy so that required is false.
        Files.writeString(hello, Files.readString(hello).replace("\"required\": true", "\"required\": false"))
        val menus = data.resolve("north/menus.json")
        // (?s) lets .*? cross lines, so the first sections array, up to its closing bracket on a
        // line indented four spaces, becomes empty.
        Files.writeString(menus, Files.readString(menus).replaceFirst(Regex("(?s)\"sections\": \\[.*?\n    ]"), "\"sections\": []"))
        // fetchSite makes the app load north from the edited copy.
        runBlocking { dependencies.apiSequencer().siteRepository.remote.fetchSite(SiteRequest("north", "north")) }
        until { button.visibility == View.GONE }
    }

    @Test
    fun navigationMenuOpensFromTheToolbarAndOpensARowOrASearchOnTheActiveTab() {
        val activity = startApp()
        val button = activity.findViewById<Button>(app.R.id.toolbar_navigation_menu_button)!!
        until { button.visibility == View.VISIBLE && button.text == "Menu" }
        val panel = activity.findViewById<ViewGroup>(app.R.id.navigation_menu)!!
        button.performClick()
        until { panel.getChildAt(0)?.visibility == View.VISIBLE }
        val list = panel.getChildAt(0) as RecyclerView
        until { (list.adapter?.itemCount ?: 0) == 6 } // search, four links, footer
        row(list, "About").performClick()
        // A row click opens its link on the active tab and hides the list.
        until { activeTop() == "${base}sites/main/about" && list.visibility == View.GONE }

        button.performClick()
        until { list.visibility == View.VISIBLE }
        // Laid out first, so child 0, the search field, exists before the cast.
        layOut(list)
        (list.getChildAt(0) as SearchView).setQuery("library hours", true)
        // The query opens the site's search page, with the space encoded as %20.
        until { activeTop() == "${base}sites/main/search?q=library%20hours" && list.visibility == View.GONE }
    }

    // The login of a site that asks for one (north).

    /** The login screen shown now (the login presenter's dialog), unless it is [previous]. */
    private fun loginScreen(previous: Dialog? = null): Dialog? =
        dependencies.getLoginPresenter().fragment?.dialog?.takeIf { it !== previous && it.isShowing }

    /** The page the login screen shows on top: its WebView, once it and the login splash show. */
    private fun loginPage(activity: ModuleActivity, previous: Dialog? = null): WebView {
        // The page is returned only once the login dialog's WebView has loaded a page and the
        // splash shows the login message.
        until {
            val splash = activity.findViewById<ViewGroup>(app.R.id.splash_container)!!.getChildAt(0)
            val message = splash?.let { SplashBinding.bind(it).message.text.toString() }
            loaded(loginScreen(previous)?.findViewById(app.R.id.web_view)) != null &&
                message == activity.getString(app.R.string.splash_login_message)
        }
        return checkNotNull(loginScreen(previous)?.findViewById<WebView>(app.R.id.web_view))
    }

    /**
     * The base URL of the last loadDataWithBaseURL on the WebView, or null if there is none or no
     * WebView.
     */
    private fun loaded(web: WebView?): String? = web?.let { shadowOf(it).lastLoadDataWithBaseURL?.baseUrl }

    /** The app switched to the site north, which asks for a login: its login page. */
    private fun startOnNorth(): Pair<ModuleActivity, WebView> {
        val activity = startApp()
        // Switching to north, whose site requires a login, brings up the login screen.
        runBlocking { dependencies.apiSequencer().siteRepository.remote.fetchSite(SiteRequest("north", "north")) }
        return activity to loginPage(activity).also { assertEquals("${base}sites/north/login", loaded(it)) }
    }

    /** A link the user follows in [web]. */
    private fun follow(web: WebView, url: String) = shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, link(url))

    /** The login form posted as the WebView posts it: its cookie kept, the page it leads to followed in the WebView. */
    private fun post(web: WebView, user: String, password: String) {
        val page = checkNotNull(loaded(web))
        // resolve("login") replaces the last path segment and drops the query:
        // ${base}sites/north/login?failed=1 resolves to ${base}sites/north/login.
        val post = URI(page).resolve("login").toURL().openConnection() as HttpURLConnection
        // Redirects are not followed, so the Set-Cookie and Location headers are read from the
        // POST response itself.
        post.instanceFollowRedirects = false
        post.requestMethod = "POST"
        post.doOutput = true
        // The form values are written as given, without URL encoding.
        post.outputStream.use { it.write("user=$user&password=$password".toByteArray()) }
        // CookieManager is the store WebViews share, so the session cookie is set where the app's
        // WebView would keep it.
        post.getHeaderField("Set-Cookie")?.let { CookieManager.getInstance().setCookie(page, it) }
        // The redirect target is then handed to the WebView client as a followed link.
        follow(web, post.getHeaderField("Location"))
    }

    private fun overlayShown() = dependencies.screenViewModel().overlay.value != null

    @Test
    fun aBadLoginStaysOnTheLoginPageAndAGoodOneReturnsToTheContentSignedIn() {
        val sequencer = dependencies.apiSequencer()
        val (activity, web) = startOnNorth()
        val dialog = checkNotNull(loginScreen())
        post(web, "grace", "wrong")
        // A wrong password redirects to the login page with failed=1, in the same dialog.
        until { loaded(dialog.findViewById<WebView>(app.R.id.web_view)) == "${base}sites/north/login?failed=1" }
        // The user is still signed out, the login dialog still shows, and the overlay stays.
        assertTrue(!sequencer.authState.value && dialog.isShowing && overlayShown())

        // The dialog loaded a new page after the failure, so loginPage waits again before the
        // right password is posted.
        post(loginPage(activity), "grace", "hopper")
        // Success closes the dialog, sets authState and removes the overlay.
        until { !dialog.isShowing && sequencer.authState.value && !overlayShown() }
        // The hello asked again carries the session: it says signed in and asks for no other login.
        until { sequencer.helloPayloads.value?.authentication?.authenticated == true }
        assertNull(loginScreen())
        assertTrue(sequencer.authState.value)
        // The site's tabs come with its hello, beside the login.
        until { activeTop() == "${base}sites/north/home" }
    }

    @Test
    fun aLinkThatComesInDuringTheLoginOpensInTheLoginScreenWhereTheUserSignsIn() {
        val sequencer = dependencies.apiSequencer()
        val activity = startOnNorth().first
        val dialog = checkNotNull(loginScreen())
        activity.handleIntent(Intent(Intent.ACTION_VIEW, Uri.parse("welbemex.kurogo://sites/north/events")))
        // The incoming link loads in the login dialog's WebView, not on a tab, while the user is
        // still signed out.
        until { loaded(dialog.findViewById<WebView>(app.R.id.web_view))?.startsWith("${base}sites/north/events") == true }
        assertTrue(dialog.isShowing && !sequencer.authState.value)
        assertFalse(activeTop().orEmpty().contains("events"))

        // Back on the login page the user signs in: the login screen closes.
        @Suppress("DEPRECATION")
        dialog.onBackPressed()
        post(loginPage(activity), "grace", "hopper")
        until { !dialog.isShowing && sequencer.authState.value && !overlayShown() }
    }

    @Test
    fun cancellingTheLoginClosesItAndTheUserMenuLinksRunTheSamePath() {
        val sequencer = dependencies.apiSequencer()
        val activity = startOnNorth().first
        var dialog = checkNotNull(loginScreen())
        // Cancelling the dialog ends the login without signing in.
        dialog.cancel()
        until { !dialog.isShowing && !overlayShown() }
        assertFalse(sequencer.authState.value)

        // The sign-in and sign-out links of the user menu, through the menu link router as the app builds it.
        @Suppress("UNCHECKED_CAST")
        fun links() = (sequencer.menus.value?.userMenu?.menuSections as List<MenuSection>?).orEmpty().flatMap { it.links as List<MenuLink> }
        // Waits for north's user menu, so the links point at north before they are clicked.
        until { links().any { it.linkUrl.startsWith("${base}sites/north/") } }
        // Each link opens the login screen on the page named by its id. loginPage is given the
        // cancelled dialog, so it waits for a new one.
        for (id in listOf("login", "logout")) {
            (dependencies.menuLinkRouter.value as MenuLinkRouter).onClickMenuLink(links().single { it.id == id })
            assertEquals("${base}sites/north/$id", loaded(loginPage(activity, dialog)))
            dialog = checkNotNull(loginScreen()).also { it.cancel() }
            until { !dialog.isShowing && !overlayShown() }
        }
    }

    /** The html the shown page's WebView loaded last. */
    private fun shown(activity: ModuleActivity): String? =
        activity.findViewById<WebView>(app.R.id.web_view)?.let { shadowOf(it).lastLoadDataWithBaseURL?.data }

    /** Pulls [swipe] down: its listener hears it when the finger lets go (Robolectric runs no spinner animation). */
    private fun pull(swipe: SwipeRefreshLayout) = (SwipeRefreshLayout::class.java.getDeclaredField("mListener")
        .apply { isAccessible = true }.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()

    @Test
    fun aPulledDownPageShowsTheSitesNewHtmlAlsoAfterGoingForwardAndBack() {
        val activity = startApp()
        until { shown(activity)?.contains("Welcome to the main site.") == true }
        val pages = data.resolve("main/pages.json")
        // Changes the home text in the copy, so only a fresh fetch can show the new text.
        Files.writeString(pages, Files.readString(pages).replace("Welcome to the main site.", "Welcome back."))

        val swipe = activity.findViewById<WebView>(app.R.id.web_view)!!.parent as SwipeRefreshLayout
        // The layout must be enabled for a pull to count.
        assertTrue(swipe.isEnabled)
        pull(swipe)
        until { shown(activity)?.contains("Welcome back.") == true }

        activity.handleIntent(Intent().putExtra("url", "welbemex.kurogo://sites/main/news"))
        until { shown(activity)?.contains("<h1>News</h1>") == true }
        // Going back to home shows the new text, not the html it had before the pull.
        activity.onBackPressed()
        until { shown(activity)?.contains("Welcome back.") == true }
    }

    @Test
    fun refreshAllFetchesTheStartPagesOfTheTabsAgain() {
        startApp()
        // The event flows are kept, so later reads see each stack's current model.
        val stacks = dependencies.getPipelineNavigator().pipelineState.value.pipelines.map { it.pipeline.view.events }
        until { stacks.all { it.value != null } }
        val before = stacks.map { it.value }
        dependencies.refresh()
        // Every stack must publish a new model, compared by identity with its model before the
        // refresh.
        until { stacks.indices.all { stacks[it].value.let { page -> page != null && page !== before[it] } } }
    }

    @Test
    fun aDownloadedFileGoesToTheAppThatViewsItsTypeElseShowsInTheActiveTab() {
        val activity = startApp()
        until { shown(activity) != null }
        // No app views images: the image shows in the active tab.
        shadowOf(activity.findViewById<WebView>(app.R.id.web_view)).downloadListener
            .onDownloadStart("${base}sites/main/images/top-bar.png", "", "", "image/png", 0)
        // With no viewer for image/png, the file shows in the active tab as an img with a base64
        // data URL.
        until { shown(activity)?.contains("<img src=\"data:image/png;base64,") == true }

        val viewer = ComponentName("viewer.app", "viewer.app.View")
        // Registers a viewer activity with an ACTION_VIEW filter for image/png, so the second
        // download has an app to go to.
        shadowOf(activity.packageManager).addActivityIfNotPresent(viewer)
        shadowOf(activity.packageManager).addIntentFilterForActivity(viewer,
            IntentFilter(Intent.ACTION_VIEW).apply { addDataType("image/png") })

        shadowOf(activity).clearNextStartedActivities() // the notification permission's request
        // The page's WebView hands over a file link it was asked to download.
        shadowOf(activity.findViewById<WebView>(app.R.id.web_view)).downloadListener
            .onDownloadStart("${base}sites/main/images/top-bar.png", "", "", "image/png", 0)
        until { shadowOf(activity).peekNextStartedActivity()?.action == Intent.ACTION_VIEW }
        // nextStartedActivity also removes the intent from the queue.
        assertEquals("image/png", shadowOf(activity).nextStartedActivity.type)
    }

    @Test
    fun theSitesListComesWithTheHelloAndASiteLinkSwitchesTheSite() {
        val activity = startApp()
        // The sites list is saved in the app preferences once the hello has answered.
        until { AppSettings.getAppPreferences().contains("sitesResponseJson") }
        // The link's query asks for a site switch to north; the wait checks the current site's
        // key.
        activity.handleIntent(Intent().putExtra("url", "welbemex.kurogo://sites/main/home?_renvitro_type=site&_renvitro_siteswitch=north"))
        until { dependencies.apiSequencer().siteRepository.currentSite.value.key == "north" }
    }

    @Test
    fun theDeviceRegistersWithItsTokenAndIdAndTheSiteLeftForgetsIt() {
        startApp()
        val token = checkNotNull(runBlocking { dependencies.tokenProvider.value().getToken() })
        val guid = AppSettings.getGuid()
        // The server holds the token registered for the main site and this device's guid.
        until { server.registeredToken("main", guid) == token }

        runBlocking { dependencies.apiSequencer().siteRepository.remote.fetchSite(SiteRequest("north", "north")) }
        // After the switch, north holds the token and main no longer does.
        until { server.registeredToken("north", guid) == token && server.registeredToken("main", guid) == null }
        // Forgetting the old site's device leaves the new site's registration kept.
        Thread.sleep(300)
        // The saved messaging value must name north as app_id.
        assertEquals(true, AppSettings.getAppPreferences().getString(ApiRequests.MESSAGING_KEY, null)?.contains("\"app_id\":\"north\""))
    }

    @Test
    fun aFailedHelloShowsTheErrorAndItsRetryLoadsOnceTheServerAnswers() {
        // The port is kept so the server can come back on the same base URL for the retry.
        val port = java.net.URI(base).port
        server.stop()
        pointAtServer() // only now: a hello asked while it still ran could be answered
        Robolectric.buildActivity(ModuleActivity::class.java, Intent(Intent.ACTION_MAIN)).setup()
        // The device is online: the error is shown (the hello asked again when the device came online).
        val network = dependencies.context.getSystemService(ConnectivityManager::class.java)!!
        // Tells every registered network callback that the active network is available.
        shadowOf(network).networkCallbacks.forEach { it.onAvailable(network.activeNetwork!!) }
        // The latest AlertDialog, only while it is showing.
        val shown = { (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing } }
        until { shown()?.getButton(DialogInterface.BUTTON_POSITIVE)?.text == "Retry" }
        // The failed hello left an IOException in errorMessages.
        assertTrue(dependencies.apiSequencer().errorMessages.value is java.io.IOException)

        server.start(port)
        // Retry, with the server back, loads the main home page.
        shown()!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        until { activeTop() == "${base}sites/main/home" }
    }
}
