package app.dependencies

import app.until
import android.content.Intent
import app.content.activeContent
import app.content.select
import app.main.TabState
import kotlinx.coroutines.runBlocking
import app.settings.AppSettings
import c5.StackEvents
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowDialog
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import android.net.ConnectivityManager
import org.robolectric.Shadows.shadowOf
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
import java.nio.file.Path

/** The app-wide dependencies with the app running against the site server stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = KurogoApplication::class)
class ContainerTest {
    private val server = SiteServer(Path.of("stubs/server/data"))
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
        stopKoin()
        // The site shown is kept in static caches: the next test starts on no site again.
        S4.PrefsStore.cachedSiteId = null
        S4.PrefsStore.cachedSiteName = null
        S4.PrefsStore.cachedSiteUrl = null
        S4.PrefsStore.siteIdsJson = null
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

    @Test
    fun theSitesListComesWithTheHelloAndASiteLinkSwitchesTheSite() {
        val activity = startApp()
        until { AppSettings.getAppPreferences().contains("sitesResponseJson") }
        activity.handleIntent(Intent().putExtra("url", "welbemex.kurogo://sites/main/home?_renvitro_type=site&_renvitro_siteswitch=north"))
        until { dependencies.apiSequencer().siteRepository.currentSite.value.key == "north" }
    }

    @Test
    fun theDeviceRegistersWithItsTokenAndIdAndTheSiteLeftForgetsIt() {
        startApp()
        val token = checkNotNull(runBlocking { dependencies.tokenProvider.value().getToken() })
        val guid = AppSettings.getGuid()
        until { server.registeredToken("main", guid) == token }

        runBlocking { dependencies.apiSequencer().siteRepository.remote.fetchSite(SiteRequest("north", "north")) }
        until { server.registeredToken("north", guid) == token && server.registeredToken("main", guid) == null }
        // Forgetting the old site's device leaves the new site's registration kept.
        Thread.sleep(300)
        assertEquals(true, AppSettings.getAppPreferences().getString(ApiRequests.MESSAGING_KEY, null)?.contains("\"app_id\":\"north\""))
    }

    @Test
    fun aFailedHelloShowsTheErrorAndItsRetryLoadsOnceTheServerAnswers() {
        val port = java.net.URI(base).port
        server.stop()
        Robolectric.buildActivity(ModuleActivity::class.java, Intent(Intent.ACTION_MAIN)).setup()
        // The device is online: the error is shown (the hello asked again when the device came online).
        val network = dependencies.context.getSystemService(ConnectivityManager::class.java)!!
        shadowOf(network).networkCallbacks.forEach { it.onAvailable(network.activeNetwork!!) }
        val shown = { (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing } }
        until { shown()?.getButton(DialogInterface.BUTTON_POSITIVE)?.text == "Retry" }
        assertTrue(dependencies.apiSequencer().errorMessages.value is java.io.IOException)

        server.start(port)
        shown()!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        until { activeTop() == "${base}sites/main/home" }
    }
}
