package app.session

import O4.LaunchSettings
import O5.Session
import android.app.Activity
import android.os.Bundle
import android.webkit.WebView
import androidx.core.util.Supplier
import app.activity.ActivityProvider
import app.api.ApiClient
import app.api.ApiResponseCache
import app.api.ApiSequencer
import app.api.LocationStore
import app.content.ContentDownloadStarter
import app.dependencies.BooleanContentFlow
import app.dependencies.IntegerContentFlow
import app.dependencies.StringContentFlow
import app.helpers.ContentAnalyticsService
import app.helpers.ContentDownloadHelper
import app.login.LoginParamsHandler
import app.registry.DownloadRegistry
import app.renvitro.LoginSessionLoader
import app.resources.AppResources
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class LoginSessionTest {
    private val app = RuntimeEnvironment.getApplication()
    private val scope = CoroutineScope(Dispatchers.Main)
    private val login = "http://127.0.0.1:8080/sites/main/login"
    private val activities = ActivityProvider(app)

    private fun loader(store: SessionStore): LoginSessionLoader {
        val resources = AppResources(app.resources)
        val sequencer = ApiSequencer(app, scope, ApiClient(), LaunchSettings(Bundle(), app.getSharedPreferences(null as String?, 0)),
            ApiResponseCache(app), Supplier { LocationStore { null } })
        val starter = ContentDownloadStarter(app, scope, ContentDownloadHelper(app, resources), ContentAnalyticsService(app, resources), DownloadRegistry())
        return LoginSessionLoader(scope, app, LoginParamsHandler(), sequencer.siteRepository, MutableStateFlow(null), activities,
            starter, store, { }, IntegerContentFlow(emptyFlow()), BooleanContentFlow(emptyFlow()), StringContentFlow(emptyFlow()))
    }

    /** Starts a login session from the loader and gives its login page's WebView. */
    private fun start(loader: LoginSessionLoader, results: MutableList<String?>): Pair<LoginSession, WebView> {
        val session = runBlocking { loader.loadSession(login, { results += "in:$it" }, { results += "out:$it" }) }
        session.start()
        ShadowLooper.idleMainLooper()
        val web = ShadowDialog.getLatestDialog().findViewById<android.view.ViewGroup>(android.R.id.content)!!.getChildAt(0) as WebView
        assertEquals(login, shadowOf(web).lastLoadedUrl)
        return session to web
    }

    @Test
    fun loginEndsOnASitePageGoesOnAfterAFailedTryAndFailsWhenClosed() {
        Robolectric.buildActivity(Activity::class.java).setup()
        val store = SessionStore(scope, emptyFlow<Any>(), app.getSharedPreferences("session", 0))
        val results = mutableListOf<String?>()
        val (session, web) = start(loader(store), results)
        val client = shadowOf(web).webViewClient
        @Suppress("DEPRECATION")
        run {
            // the login page itself and another host's sign-in page go on
            assertFalse(client.shouldOverrideUrlLoading(web, "$login?url=home"))
            assertFalse(client.shouldOverrideUrlLoading(web, "https://idp.example.org/sso"))
            client.shouldOverrideUrlLoading(web, "http://127.0.0.1:8080/sites/main/home?user=a")
        }
        assertEquals(LoginSession.Outcome.SIGNED_IN, session.outcome)
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        store.signIn("http://127.0.0.1:8080/sites/main/home?user=a")
        assertEquals("http://127.0.0.1:8080/sites/main/home?user=a", Session.state.value?.url)

        // a failed try comes back to the login page, where the user tries again; closing the dialog fails
        val (failed, failedWeb) = start(loader(store), results)
        @Suppress("DEPRECATION")
        assertFalse(shadowOf(failedWeb).webViewClient.shouldOverrideUrlLoading(failedWeb, "$login?failed=1"))
        assertNull(failed.outcome)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        ShadowDialog.getLatestDialog().cancel()
        ShadowLooper.idleMainLooper()
        assertEquals(LoginSession.Outcome.FAILED, failed.outcome)
        assertEquals(listOf("in:http://127.0.0.1:8080/sites/main/home?user=a", "out:null"), results)
        store.signOut()
        assertNull(Session.state.value)
    }

    @Test
    fun loginModelSignsInAndGoesBackToTheReferrer() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup()
        val auth = MutableStateFlow(false)
        val opened = mutableListOf<String?>()
        val store = SessionStore(scope, emptyFlow<Any>(), app.getSharedPreferences("session", 0))
        val model = h5.LoginModel(scope, N4.ActivityTracker(activities), { null }, auth, MutableSharedFlow<app.activity.ActivityResult>(),
            { opened += it }, loader(store))
        val signedIn = scope.async { model.login(login) }
        ShadowLooper.idleMainLooper()
        val web = ShadowDialog.getLatestDialog().findViewById<android.view.ViewGroup>(android.R.id.content)!!.getChildAt(0) as WebView
        @Suppress("DEPRECATION")
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, "http://127.0.0.1:8080/sites/main/home")
        ShadowLooper.idleMainLooper()
        assertTrue(signedIn.isCompleted && runBlocking { signedIn.await() })
        assertTrue(auth.value)
        assertEquals(listOf("http://127.0.0.1:8080/sites/main/home"), opened)

        // a login whose activity goes away ends as not signed in
        val again = scope.async { model.login(login) }
        ShadowLooper.idleMainLooper()
        activity.pause().stop().destroy()
        ShadowLooper.idleMainLooper()
        assertFalse(runBlocking { again.await() })
        assertFalse(auth.value)
    }
}
