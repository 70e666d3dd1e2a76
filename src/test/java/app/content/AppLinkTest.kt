/*
 * Drives the whole app under Robolectric against a stub site server and checks where incoming
 * intents end up. A messaging app link switches to the messaging tab, an app link for another host
 * changes nothing, and links marked for outside the app start other activities. Each test starts
 * the server on a free port and points the launch settings at it. It then builds a ModuleActivity
 * and waits until three tab pipelines exist, with a page on the active one. After each test the
 * server stops and the global Koin context is stopped, so the next test's application starts its
 * own.
 */
package app.content

import app.until
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Looper
import app.api.AppLink
import app.dependencies.DependenciesHolder
import app.login.LoginRequestData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import z5.LoginRequestHolder
import z5.LoginRequestState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import renvitro.RenviTroCreator
import stubserver.SiteServer
import welbemex.kurogo.activity.ModuleActivity
import welbemex.kurogo.application.KurogoApplication
import java.nio.file.Path

/** Intents into the running app: app links (messaging links on the messaging tab) and links opened outside it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = KurogoApplication::class)
class AppLinkTest {
    /**
     * Serves the stub site files from this directory, which is resolved against the working
     * directory of the test run.
     */
    private val server = SiteServer(Path.of("stubs/server/data"))
    private lateinit var base: String
    /**
     * A getter, so each read sees the holder of the application Robolectric made for the current
     * test; checkNotNull fails at once if it is unset.
     */
    private val dependencies get() = checkNotNull(DependenciesHolder.instance)

    @Before
    fun start() {
        // Port 0 lets the server pick a free port; the returned base is used with paths appended
        // directly, as in "${base}sites/main/home".
        base = server.start(0)
        // Must run before startApp builds the activity, so the app loads its site from this
        // server.
        dependencies.launchSettings.value().setServerUrl(base)
    }

    @After
    fun stop() {
        server.stop()
        stopKoin()
    }

    /**
     * Reads the current value on each call, so the polling in until sees fresh state.
     */
    private fun state() = dependencies.getPipelineNavigator().pipelineState.value

    /**
     * Null until the active pipeline has a stack with a top entry.
     */
    private fun activeTop(): String? = state().activeContent()?.navigationStack?.top?.url?.link()

    private fun startApp(): ModuleActivity {
        val activity = Robolectric.buildActivity(ModuleActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        // The stub site has three tabs; the tests below rely on all three existing and on a page
        // already showing.
        until { state().pipelines.size == 3 && activeTop() != null }
        return activity
    }

    @Test
    fun aMessagingLinkOpensOnTheMessagingTab() {
        val activity = startApp()
        // The app starts on the first tab, so any later move to index 2 comes from the link.
        assertEquals(0, state().activePipelineIndex)

        activity.handleIntent(Intent(Intent.ACTION_VIEW, Uri.parse("welbemex.kurogo://sites/main/messaging?_renvitro_type=kurogo_messaging")))

        // Both the tab and the top page are checked: the link's path is kept, the server base
        // replaces its scheme and host, and the type parameter is gone.
        until { state().activePipelineIndex == 2 && activeTop() == "${base}sites/main/messaging" }
    }

    @Test
    fun theMessagingTabIsFoundOnceNoLoginIsPending() = runBlocking {
        startApp()
        // Filled in by the start-up above; with no pending login its state flow first yields
        // Completed.
        val hello = dependencies.apiSequencer().helloPayloads.value!!
        assertEquals(LoginRequestState.Completed, loginRequestStates(flowOf(hello)).first())
        // Starts as a pending request, so the resolver built below has to wait.
        val login = MutableStateFlow<LoginRequestState>(LoginRequestHolder(null))
        val navigator = dependencies.getPipelineNavigator()
        // Built by hand over the real navigator so the test owns the login flow; this here is the
        // runBlocking scope.
        val resolver = MessagingLinkResolver(this, MutableStateFlow(hello), login, AppLinkMappedFlow(navigator.pipelineState), LinkHandler(navigator) {})

        // On the IO dispatcher, so this blocking thread can carry on and change the login state.
        val index = async(Dispatchers.IO) { resolver.findMessagingIndex() }
        // After 200 ms the lookup must still be waiting on the pending login.
        delay(200)
        assertFalse(index.isCompleted)
        // Once the login is cancelled nothing is pending, and the lookup finds the messaging tab
        // at index 2.
        login.value = LoginRequestState.Cancelled
        assertEquals(2, index.await())
    }

    @Test
    fun anAppLinkOfAnotherHostIsDropped() {
        startApp()
        // The request data points at a page on the stub server, while the app link's host differs
        // from it.
        val link = RenviTroCreator.create("${base}sites/main/news")!!
        runBlocking {
            handleAppLink(dependencies.urlRouter().appLinkResolver!!, AppLink("internal", Uri.parse("http://elsewhere.example/sites/main/news")),
                LoginRequestData(link, ContentRequest(link).options, Presentation.Push))
        }
        // Runs any main-thread work the handling posted before checking that nothing moved.
        shadowOf(Looper.getMainLooper()).idle()
        // The active tab still shows its home page, so the link was dropped.
        assertEquals("${base}sites/main/home", activeTop())
    }

    @Test
    fun linksForOutsideTheAppOpenInTheBrowserOrTheAppOfTheirScheme() {
        val activity = startApp()

        activity.handleIntent(Intent(Intent.ACTION_VIEW, Uri.parse("https://example.org/page?_renvitro_externalbrowser=1")))
        // The start happens later, so this waits until the shadow has recorded a started activity.
        until { shadowOf(activity).peekNextStartedActivity() != null }
        val browser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browser.action)
        // The app's own query parameter is stripped from the URL passed on.
        assertEquals("https://example.org/page", browser.dataString)
        // Its selector finds a browser, not the app that claims links.
        val web = ComponentName("org.example.browser", "org.example.browser.Browser")
        shadowOf(activity.packageManager).addActivityIfNotPresent(web)
        shadowOf(activity.packageManager).addIntentFilterForActivity(web,
            IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_APP_BROWSER); addCategory(Intent.CATEGORY_DEFAULT) })
        // Only the registered browser matches the selector, so the link cannot come back into the
        // app.
        assertEquals(listOf(web.className), activity.packageManager.queryIntentActivities(browser.selector!!, 0).map { it.activityInfo.name })

        // A native app named by the link opens it when it can.
        activity.handleIntent(Intent(Intent.ACTION_VIEW, Uri.parse("https://example.org/map?_renvitro_externalbrowser=1" +
            "&_renvitro_nativebrowser=external_app&_renvitro_nativeappreference=org.example.maps")))
        until { shadowOf(activity).peekNextStartedActivity() != null }
        val app = shadowOf(activity).nextStartedActivity
        // A pair compares target package and URL in one assertion; the app's parameters are
        // stripped here too.
        assertEquals("org.example.maps" to "https://example.org/map", app.`package` to app.dataString)

        // A scheme other than http is handed on as it is.
        activity.handleIntent(Intent(Intent.ACTION_VIEW, Uri.parse("mailto:someone@example.org")))
        until { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals("mailto:someone@example.org", shadowOf(activity).nextStartedActivity.dataString)
        // None of these links changed the in-app content.
        assertEquals("${base}sites/main/home", activeTop())
    }
}
