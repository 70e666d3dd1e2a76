package app.dependencies

import app.until
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.webkit.WebView
import androidx.core.content.FileProvider
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import org.robolectric.Shadows.shadowOf
import app.content.activeContent
import app.content.select
import app.main.TabState
import kotlinx.coroutines.runBlocking
import app.settings.AppSettings
import c5.StackEvents
import org.robolectric.shadows.ShadowToast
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

/** The app-wide dependencies with the app running against the site server stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = KurogoApplication::class)
class ContainerTest {
    // A copy of the site's data, so a test can change a page.
    private val data = Files.createTempDirectory("site").also { Path.of("stubs/server/data").toFile().copyRecursively(it.toFile()) }
    private val server = SiteServer(data)
    private lateinit var base: String
    private val dependencies get() = checkNotNull(DependenciesHolder.instance)

    @Before
    fun start() {
        base = server.start(0)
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

    private fun activeTop(): String? =
        dependencies.getPipelineNavigator().pipelineState.value.activeContent()?.navigationStack?.top?.url?.asString()

    private fun startApp(): ModuleActivity {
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
        assertNull(dependencies.getTabs().indexOf("events"))

        activity.handleIntent(Intent().putExtra("url", "welbemex.kurogo://sites/main/news"))
        until { activeTop() == "${base}sites/main/news" }
        // The splash went once the site's tabs came.
        assertNull(dependencies.screenViewModel().overlay.value)
    }

    @Test
    fun theResetClearsTheConfigurationAndShowsTheSplashAgain() {
        startApp()
        val cache = AppSettings.getAppPreferences()
        assertTrue(cache.contains("helloResponseJson"))
        val global = S4.PrefsStore.getGlobalPreferences().also { it.edit().putString("k", "v").commit() }
        val site = checkNotNull(S4.PrefsStore.getSitePreferences("north")).also { it.edit().putString("k", "v").commit() }
        S4.PrefsStore.siteIdsJson = null // as after a new start: the site list is only in the preferences

        dependencies.reset()

        // The preferences go at once, the configuration once the cookies are cleared.
        assertFalse(global.contains("k") || site.contains("k"))
        until { !cache.contains("helloResponseJson") }
        assertNull(dependencies.launchSettings.value().currentUrl())
        until { dependencies.screenViewModel().overlay.value != null }
    }

    @Test
    fun aStackMessageShowsAsAToast() {
        startApp()
        val stack = checkNotNull(dependencies.getPipelineNavigator().pipelineState.value.activeContent()).pipeline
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
        runBlocking { dependencies.getPipelineNavigator().select(1, false, false) }
        until { (dependencies.tabState.value as TabState).selectedTab.value == 1 }
    }

    @Test
    fun theBottomBarShowsTheTabsAndATapSelectsOne() {
        val activity = startApp()
        val row = activity.findViewById<android.view.ViewGroup>(welbemex.kurogo.R.id.bottom_bar)!!.getChildAt(0) as android.view.ViewGroup
        until { row.childCount == 3 && row.getChildAt(0).isSelected }
        assertEquals("News", (row.getChildAt(1) as android.widget.TextView).text)
        // The messaging tab's badge: the user's messages (communicate repository, ViewModelProvider 1) on the coordinator's bar (3).
        until { (row.getChildAt(2) as android.widget.TextView).text == "Messages (2)" }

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
        CallbackHandler(dependencies, 2).invoke(X4.ModalRequest(about))
        until { dependencies.modalPresenter().dialog?.isAdded == true }

        dependencies.reset()
        until { dependencies.modalPresenter().dialog == null && dependencies.getModalPresenter().fragment == null }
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
        Files.writeString(pages, Files.readString(pages).replace("Welcome to the main site.", "Welcome back."))

        val swipe = activity.findViewById<WebView>(app.R.id.web_view)!!.parent as SwipeRefreshLayout
        assertTrue(swipe.isEnabled)
        pull(swipe)
        until { shown(activity)?.contains("Welcome back.") == true }

        activity.handleIntent(Intent().putExtra("url", "welbemex.kurogo://sites/main/news"))
        until { shown(activity)?.contains("<h1>News</h1>") == true }
        activity.onBackPressed()
        until { shown(activity)?.contains("Welcome back.") == true }
    }

    @Test
    fun refreshAllFetchesTheStartPagesOfTheTabsAgain() {
        startApp()
        val stacks = dependencies.getPipelineNavigator().pipelineState.value.pipelines.map { it.pipeline.view.events }
        until { stacks.all { it.value != null } }
        val before = stacks.map { it.value }
        dependencies.refresh()
        until { stacks.indices.all { stacks[it].value.let { page -> page != null && page !== before[it] } } }
    }

    @Test
    fun aDownloadedFileGoesToTheAppThatViewsItsType() {
        val activity = startApp()
        val viewer = ComponentName("viewer.app", "viewer.app.View")
        shadowOf(activity.packageManager).addActivityIfNotPresent(viewer)
        shadowOf(activity.packageManager).addIntentFilterForActivity(viewer,
            IntentFilter(Intent.ACTION_VIEW).apply { addDataType("image/png") })

        until { shown(activity) != null }
        shadowOf(activity).clearNextStartedActivities() // the notification permission's request
        // The page's WebView hands over a file link it was asked to download.
        shadowOf(activity.findViewById<WebView>(app.R.id.web_view)).downloadListener
            .onDownloadStart("${base}sites/main/images/top-bar.png", "", "", "image/png", 0)
        until { shadowOf(activity).peekNextStartedActivity()?.action == Intent.ACTION_VIEW }
        assertEquals("image/png", shadowOf(activity).nextStartedActivity.type)
    }
}
