/*
 * Builds a real ApiSequencer against the local server and checks the two handlers that change the
 * current site. start points the launch settings at the server, clears the static site caches and
 * gives the sequencer a LocationStore whose lambda returns null. Site switches run on scope, so
 * the tests wait on siteRepository.currentSite. failures collects any exception the scope's
 * handler catches, so a coroutine that fails quietly still fails the test.
 */
package app.renvitro

import O4.LaunchSettings
import S4.PrefsStore
import android.os.Bundle
import androidx.core.util.Supplier
import app.api.ApiBody
import app.api.ApiClient
import app.api.ApiResponseCache
import app.api.ApiSequencer
import app.api.LocationStore
import app.content.ContentRequest
import app.result.ContentRequestResult
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import renvitro.RenviTroCreator
import stubserver.SiteServer
import java.nio.file.Path

/** The "app" and "site" URL handlers switch the current site through the site server stand-in. */
@RunWith(RobolectricTestRunner::class)
class SiteSwitchHandlersTest {
    private val server = SiteServer(Path.of("stubs/server/data"))
    private val failures = mutableListOf<Throwable>()
    /**
     * The handler receives exceptions that escape launched coroutines, and SupervisorJob keeps the
     * scope running after one of them fails.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO + CoroutineExceptionHandler { _, e -> failures += e })
    private lateinit var base: String
    private lateinit var sequencer: ApiSequencer

    @Before
    fun start() {
        base = server.start(0)
        val context = RuntimeEnvironment.getApplication()
        RenviTroCreator.init(base, context)
        val launchSettings = LaunchSettings(Bundle(), context.getSharedPreferences(null as String?, 0))
        // commit writes synchronously, so the URL is stored before the sequencer is built from
        // these settings.
        launchSettings.preferences.edit().putString("KurogoURL", base).commit()
        // These caches are static, so without this a site from an earlier test would already be
        // current.
        PrefsStore.cachedSiteId = null
        PrefsStore.siteIdsJson = null
        sequencer = ApiSequencer(context, scope, ApiClient(), launchSettings, ApiResponseCache(context), Supplier { LocationStore { null } })
    }

    @After
    fun stop() {
        scope.cancel()
        server.stop()
    }

    private fun request(url: String) = ContentRequest(RenviTroCreator.create(url)!!)

    /**
     * first suspends until a site with this key is current; the timeout fails the test if the
     * switch never happens.
     */
    private suspend fun awaitSite(id: String) = withTimeout(10_000) { sequencer.siteRepository.currentSite.first { it.key == id } }

    @Test
    fun appLinkSwitchesToTheNamedSite() = runBlocking<Unit> {
        val handler = AppSwitchRenviTroContentRequestHandler(sequencer.siteRepository, scope)
        // Without _renvitro_type=app, this handler does not claim the link.
        assertFalse(handler.canHandle(request("${base}sites/north/home")))
        // a link that names no site is claimed and dropped, without failing the scope
        val noSite = request("${base}portal/about?_renvitro_type=app")
        assertTrue(handler.canHandle(noSite))
        assertEquals(ContentRequestResult.Handled, handler.handleContentRequest(noSite))

        val app = request("${base}sites/north/home?_renvitro_type=app")
        assertTrue(handler.canHandle(app))
        assertEquals(ContentRequestResult.Handled, handler.handleContentRequest(app))
        awaitSite("north")
        // An empty list shows that dropping the link without a site threw nothing inside scope.
        assertEquals(emptyList<Throwable>(), failures)
    }

    @Test
    fun siteLinkSwitchesToAListedSite() = runBlocking<Unit> {
        val handler = SiteSwitchRenviTroContentRequestHandler(sequencer.siteRepository, sequencer.sites, scope)
        val switch = request("${base}sites/main/home?_renvitro_type=site&_renvitro_siteswitch=north")
        // no sites list yet, then an unknown id, then a listed site
        assertFalse(handler.canHandle(switch))
        // the sites list is fetched for a general answer of the session
        sequencer.onGeneralResponse(ApiBody.Content("{\"command\":\"hello\"}"))
        withTimeout(10_000) { sequencer.sites.first { it != null } }
        // Once the list is in, an id that is not on it is still refused.
        assertFalse(handler.canHandle(request("${base}sites/main/home?_renvitro_type=site&_renvitro_siteswitch=nowhere")))
        assertTrue(handler.canHandle(switch))
        assertEquals(ContentRequestResult.Handled, handler.handleContentRequest(switch))
        awaitSite("north")
    }
}
