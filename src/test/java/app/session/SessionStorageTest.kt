/*
 * Checks, under Robolectric, that a LoginResponseHandler writes the signed-in session through a
 * SessionStore into shared preferences and the global Session state. It also checks that a new
 * store restores the session from those preferences, that a change of site clears both, and that
 * the referrer remembered from the current page is consumed by a successful login. A second test
 * covers how MetadataConfig reads flags from a value map and a manifest-style Bundle.
 */
package app.session

import O5.Session
import android.os.Bundle
import app.api.LoginApiResponse
import app.login.LoginResponseHandler
import app.login.LoginSession
import app.security.SecureStore
import app.storage.StorageRepository
import app.storage.StorageSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import renvitro.RenviTroCreator
import y5.MetadataConfig

/** Login responses start and end the user's session, which outlives a restart but not a site change. */
@RunWith(RobolectricTestRunner::class)
class SessionStorageTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun loginResponsesKeepTheSessionUntilSignOutOrSiteChange() {
        RenviTroCreator.init("http://127.0.0.1:8080/", app)
        // Dispatchers.Main defers the store's site collection until the main looper is idled.
        val scope = CoroutineScope(Dispatchers.Main)
        val prefs = app.getSharedPreferences("session", 0)
        val site = MutableStateFlow("main")
        val keys = StorageRepository(StorageSource(app))
        var page: Any? = "sites/main/news"
        // The referrer is read from whatever page the lambda returns at call time, so changing
        // page later does not change a referrer that is already remembered.
        val referrers = LoginSession { page }
        val handler = LoginResponseHandler(SessionStore(scope, site, prefs), SecureStore(keys), referrers)

        // A relative page path is resolved against the base URL given to RenviTroCreator.init.
        assertEquals("http://127.0.0.1:8080/sites/main/news", referrers.rememberReferrer()?.asString())
        page = null
        // page is set to null before the response arrives, so nothing new can be remembered while
        // the handler runs.
        handler.onLoginApiResponse(LoginApiResponse(true, "http://127.0.0.1:8080/sites/main/home", "main", token = "t1"))
        assertEquals("http://127.0.0.1:8080/sites/main/home", Session.state.value?.url)
        // the referrer is done with; without a key store the token is not kept in the clear
        assertNull(referrers.currentReferrer())
        assertNull(SecureStore(keys).get(LoginResponseHandler.TOKEN))
        assertFalse(keys.generateNewKey())

        // the next start finds the session; another site ends it
        Session.state.value = null
        // A second store on the same preferences and site flow restores the saved session once the
        // main looper has run.
        val store = SessionStore(scope, site, prefs)
        ShadowLooper.idleMainLooper()
        assertEquals("http://127.0.0.1:8080/sites/main/home", store.state.value?.url)
        // Changing the site from "main" to "north" clears the global session.
        site.value = "north"
        ShadowLooper.idleMainLooper()
        assertNull(Session.state.value)
        // The persisted login result is removed as well, so the next start has nothing to restore.
        assertNull(z5.LoginResultDataPersistor.restore(prefs))
    }

    @Test
    fun manifestFlagsReadAsBooleansOrStrings() {
        // The key given to putString holds the text "true", while "b" is stored as a real boolean.
        val meta = Bundle().apply { putString(MetadataConfig.AGGRESSIVE_COOKIE_CLEARANCE, "true"); putBoolean("b", false) }
        val config = MetadataConfig({ mapOf("b" to true, "n" to "7") }, meta)
        assertTrue(config.aggressiveSessionCookieClearance)
        // The map's true for "b" does not win over the bundle's boolean false.
        assertFalse(config.flag("b"))
        // The text "7" in the map is read as the int 7.
        assertEquals(7, config.int("n"))
        // With no map values and no bundle, the flag falls back to false.
        assertFalse(MetadataConfig({ null }, null).aggressiveSessionCookieClearance)
    }
}
