/*
 * Runs the ApiSequencer end to end against a local SiteServer that answers from files under
 * stubs/server/data, using Robolectric's application context. Each test gets fresh launch settings
 * that point KurogoURL at the server. The static PrefsStore values are cleared, since they would
 * otherwise carry a site over from one test to the next. Calling sequencer() again on the same
 * context plays a later app start, which is how the tests check what each flow keeps in
 * ApiResponseCache and in preferences. Some tests plug in an OkHttp client whose interceptor drops
 * or rewrites answers by path, and every wait on a flow is bounded by a timeout.
 */
package app.api

import O4.LaunchSettings
import S4.PrefsStore
import app.settings.AppSettings
import android.content.Context
import android.location.Location
import android.os.Bundle
import androidx.core.util.Supplier
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.transformWhile
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import kotlinx.coroutines.delay
import org.json.JSONObject
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubserver.SiteServer
import java.nio.file.Path

/** The API layer against the site server stand-in: hello stream and cache, sites, menus, site config, locate site, messaging. */
@RunWith(RobolectricTestRunner::class)
class ApiSequencerTest {
    private val server = SiteServer(Path.of("stubs/server/data"))
    /**
     * SupervisorJob keeps one failing sequencer coroutine from cancelling the others; stop cancels
     * the whole scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private lateinit var base: String
    private lateinit var context: Context
    private lateinit var launchSettings: LaunchSettings
    /**
     * Read by the LocationStore lambda each time a location is asked for, so a test sets it before
     * the request it affects.
     */
    private var location: Location? = null

    @Before
    fun start() {
        base = server.start(0)
        context = RuntimeEnvironment.getApplication()
        // The cast picks the String overload of getSharedPreferences; mode 0 is MODE_PRIVATE.
        launchSettings = LaunchSettings(Bundle(), context.getSharedPreferences(null as String?, 0))
        // commit, not apply, so the server URL is stored before any sequencer reads it.
        launchSettings.preferences.edit().putString("KurogoURL", base).commit()
        // the statics outlive the test's application, as they outlive an app switch (ConfigResetter)
        PrefsStore.cachedSiteId = null
        PrefsStore.siteIdsJson = null
    }

    @After
    fun stop() {
        scope.cancel()
        server.stop()
    }

    /**
     * Each call builds a new sequencer over the same preferences and response cache, as a fresh
     * app start would.
     */
    private fun sequencer() = ApiSequencer(
        context, scope, ApiClient(), launchSettings, ApiResponseCache(context), Supplier { LocationStore { location } },
    )

    /** The values up to and including the first one [last] accepts, the loading-state ApiEmpty left out. */
    private suspend fun <T> Flow<T>.until(last: (T) -> Boolean): List<T> = withTimeout(10_000) {
        // transformWhile emits each value before testing it, so the accepted value is included and
        // collection stops right after it. The filter keeps an EmptyApiResponse only when it is
        // that last value. For example, Loading, Empty, Success gives Loading, Success.
        transformWhile { emit(it); !last(it) }.toList().filter { it !is EmptyApiResponse<*> || last(it) }
    }

    private fun at(lat: Double, lon: Double) = Location("test").apply { latitude = lat; longitude = lon }

    @Test
    fun helloStreamThenCachedHelloAtNextStart() = runBlocking {
        val sequencer = sequencer()
        // the first hello's general response asks for the hello once more
        var hellos = 0
        // hellos counts successes only, so collection ends at the second ApiSuccess, which is the
        // answer to the repeated hello.
        val first = sequencer.results.until { it is ApiSuccess<*> && ++hellos == 2 }
        // distinct keeps the classes in the order they first appear, so repeats of a state do not
        // break the comparison.
        assertEquals(listOf(ApiLoading::class, ApiPending::class, ApiSuccess::class), first.map { it::class }.distinct())
        val hello = (first.last() as ApiSuccess<ApiPayload>).payload
        assertEquals(base, hello.appUrl)
        assertEquals("${base}portal/sites.json", hello.sitesUrl)
        assertEquals("main", hello.loginConfig!!.authority)
        assertTrue((hello.content as TabbedContent).tabInfos.any { (it as TabInfo).id == "messaging" })

        // a new server URL reloads the hello; the server fails it, so the request ends in its error
        val failing = async(start = CoroutineStart.UNDISPATCHED) { sequencer.results.until { it is ApiError } }
        // The collector above was started UNDISPATCHED, so it is already listening when this call
        // triggers the reload and it misses none of the reload's states.
        launchSettings.setServerUrl(base + "nowhere/")
        val failed = failing.await()
        // Earlier values may come before the reload's states, so only the last three are compared.
        assertEquals(listOf(ApiLoading::class, ApiPending::class, ApiError::class), failed.takeLast(3).map { it::class })
        assertEquals(404, ((failed.last() as ApiError).error as ApiHttpException).code)

        // the next start sends the last good hello before asking the server
        val cached = sequencer().results.first() as ApiSuccess<ApiPayload>
        // first() of a new sequencer is the cached hello, which is compared field by field with
        // the live one.
        assertEquals(hello.homeUrl, cached.payload.homeUrl)
        assertEquals(hello.sitesUrl, cached.payload.sitesUrl)
        assertEquals(hello.loginConfig, cached.payload.loginConfig)
    }

    @Test
    fun switchingSiteReloadsHelloAndIsKeptUnknownSiteIsRefused() = runBlocking {
        val sequencer = sequencer()
        sequencer.results.until { it is ApiSuccess<*> }
        // After asking for an unknown site, the current site key is still null.
        sequencer.siteRepository.remote.fetchSite(SiteRequest("nowhere", "nowhere"))
        assertNull(sequencer.siteRepository.currentSite.value.key)
        sequencer.siteRepository.remote.fetchSite(SiteRequest("north", "north"))
        // Skips any earlier hellos and waits for the success whose authority is north.
        val north = sequencer.results.until { (it as? ApiSuccess<*>)?.payload?.let { p -> (p as ApiPayload).authority } == "north" }.last()
        assertEquals("${base}sites/north/", (north as ApiSuccess<ApiPayload>).payload.rootUrl)

        // the next start shows the same site; its preference file is listed for the app reset
        PrefsStore.cachedSiteId = null
        // With the static cleared, a new sequencer has to find north in the persisted preferences.
        assertEquals("north", sequencer().siteRepository.currentSite.value.key)
        PrefsStore.getGlobalSitePreferences()!!.edit().putBoolean("seen", true).commit()
        assertTrue(JSONObject(PrefsStore.getString("SiteIdsList", null)!!).has("north"))
        // The flag written through the global site preferences is read from north's own file, so
        // while north is current the two name the same preferences.
        assertTrue(PrefsStore.getSitePreferences("north")!!.getBoolean("seen", false))
    }

    @Test
    fun installationGuidIsMadeOnce() {
        AppSettings.init(context)
        val guid = AppSettings.getGuid()
        AppSettings.init(context)
        // A second init keeps the first GUID instead of making a new one.
        assertEquals(guid, AppSettings.getGuid())
    }

    @Test
    fun sitesWithGroupsAndLocations() = runBlocking {
        // the hello's answer fetches the list from the device location, nearest group first
        location = at(44.5, -73.2)
        val sequencer = sequencer()
        // The sites URL of the first non-null hello is kept for a direct request further down.
        val sitesUrl = sequencer.helloPayloads.first { it != null }!!.sitesUrl!!
        val near = withTimeout(10_000) { sequencer.sites.first { it != null }!! }
        // With the device at 44.5, -73.2, the northern group and its site north come first.
        assertEquals(listOf("northern", "central"), near.siteGroups.map { it.id })
        assertEquals(listOf("north", "main"), near.sites.map { it.id })
        assertEquals(near.siteGroups[0], near.sites[0].siteGroup)
        // Compared with a 1e-9 tolerance because lon is a Double.
        assertEquals(-73.2121, near.siteGroups[0].location!!.lon, 1e-9)
        assertEquals("${base}sites/north/", near.sites[0].baseUrl)
        // sites.value of a new sequencer already equals the list, read without waiting.
        assertEquals(near, sequencer().sites.value)  // cached for the next start

        val central = sequencer.requestFactory.doSitesRequest(sitesUrl, at(42.36, -71.06))!!
        // From 42.36, -71.06 the order flips and main comes first.
        assertEquals(listOf("main", "north"), central.sites.map { it.id })
    }

    @Test
    fun menusAndSiteConfigOfTheHello() = runBlocking {
        val sequencer = sequencer()
        val menus = sequencer.menus.first { it != null }!!
        val account = (menus.userMenu!!.menuSections as List<*>)[0] as MenuSection
        assertEquals("Account", account.heading)
        assertEquals("${base}sites/main/login?_renvitro_type=_kurogo_login_login", ((account.links as List<*>)[0] as MenuLink).linkUrl)
        assertEquals(true, menus.userMenu!!.showUnreadMessageCountBadges)
        assertEquals("q", menus.navigationMenu!!.searchInput.name)
        assertEquals(48, menus.navigationMenu!!.menuFooter.height)

        val config = sequencer.siteConfig.first { it != null }!!
        // toInt is needed because the 0xFF… literal is a Long above Int.MAX_VALUE.
        assertEquals(0xFF1F4E79.toInt(), config.siteTheme.primaryColor)
        assertNull(config.siteTheme.topBarImageUrl)
        assertEquals("${base}sites/main/about", config.navigationGroupLinks["about"]!!.url)
        assertTrue(config.siteHomeHasTopNavBar)
        assertFalse(config.showTestTargetIndicator)

        // both are cached for the next start; an answer of another command is refused
        assertEquals(config, sequencer().siteConfig.value)
        val endpoints = sequencer.helloPayloads.value!!.apiEndpoints!!
        // The site config endpoint answers another command, so a menus request sent to it gives
        // null.
        assertNull(sequencer.requestFactory.doMenusRequest(endpoints.siteConfig!!))
    }

    @Test
    fun locateSiteAnswerIsCachedForTheDialog() = runBlocking {
        val sequencer = sequencer()
        val url = sequencer.helloPayloads.first { it != null }!!.apiEndpoints!!.locateSite!!
        val located = sequencer.requestFactory.doLocateSiteRequest(url, at(44.4, -73.1))!!
        assertEquals(mapOf("north" to "North Valley"), located.promptData)
        assertTrue(located.summary.startsWith("Nearest site: North Campus ("))
        val loaded = mutableListOf<LocateSiteResponse?>()
        // The loader emits the cached answer of the request above exactly once, so the collected
        // list holds just that answer.
        LocateSiteLoader(sequencer).load(FlowCollector { loaded.add(it) })
        assertEquals(listOf(located), loaded)
    }

    @Test
    fun unreadableAnswerIsShownNetworkFailureOnlyLogged() = runBlocking {
        // the app's client gets a menus answer for the site config and loses the menus answer on the way
        val client = okhttp3.OkHttpClient.Builder().addInterceptor { chain ->
            val path = chain.request().url.encodedPath
            // Every menus request fails as if the network connection were lost.
            if (path.endsWith("api/menus")) throw java.io.IOException("connection lost")
            val response = chain.proceed(chain.request())
            if (!path.endsWith("api/site_config")) return@addInterceptor response
            // The site config answer is replaced with a well-formed menus answer, which the site
            // config parser refuses.
            val wrong = """{"command":"menus","response":{}}""".toResponseBody("application/json".toMediaType())
            response.newBuilder().body(wrong).build()
        }.build()
        // complete succeeds only the first time, so the test sees the first error passed to the
        // callback.
        val shown = kotlinx.coroutines.CompletableDeferred<Throwable>()
        val sequencer = ApiSequencer(context, scope, ApiClient(client), launchSettings, ApiResponseCache(context),
            Supplier { LocationStore { null } }) { error, _ -> shown.complete(error) }
        sequencer.menus.first()
        sequencer.siteConfig.first()
        val error = withTimeout(10_000) { shown.await() }
        // The first error shown is the parse refusal, not the IOException of the menus request.
        assertTrue(error is CommandException)
        assertEquals(error, sequencer.errorMessages.value)
    }

    @Test
    fun aLostSitesListIsAskedAgainOnceTheDeviceIsOnline() = runBlocking {
        // Only the first sites.json request fails; the flag is cleared before the throw, so later
        // requests go through.
        var lost = true
        val client = okhttp3.OkHttpClient.Builder().addInterceptor { chain ->
            if (lost && chain.request().url.encodedPath.endsWith("sites.json")) {
                lost = false
                throw java.io.IOException("connection lost")
            }
            chain.proceed(chain.request())
        }.build()
        val online = kotlinx.coroutines.CompletableDeferred<Unit>()
        // requireConnection suspends until online completes, which plays the device coming back
        // online.
        val sequencer = ApiSequencer(context, scope, ApiClient(client), launchSettings, ApiResponseCache(context),
            Supplier { LocationStore { null } }, requireConnection = { online.await() })
        // Collection starts in parallel before the hello arrives, so the sites result is awaited
        // while the retry runs.
        val sites = async { sequencer.sites.first { it != null } }
        sequencer.helloPayloads.first { it != null }
        sequencer.onGeneralResponse(ApiBody.Content("{}"))
        delay(2_500) // past the first retry's delay
        // The retry is held in requireConnection, so no list has arrived yet.
        assertFalse(sites.isCompleted)
        online.complete(Unit)
        // Once the device is online, the retried request delivers the list.
        assertEquals(listOf("main", "north"), withTimeout(10_000) { sites.await() }!!.sites.map { it.id })
    }

    @Test
    fun registerThenUnregisterDevice() = runBlocking {
        val sequencer = sequencer()
        val requests = sequencer.requestFactory
        val endpoints = sequencer.helloPayloads.first { it != null }!!.apiEndpoints!!
        val registered = requests.doMessagingRegisterRequest(endpoints.deviceRegister!!, "push-token")!!
        // The server makes a 16-character device id and returns the token that was sent.
        assertEquals(16, registered.deviceId.length)
        assertEquals("push-token", registered.token)
        assertEquals("${base}sites/main/messaging", registered.messagingUrl)
        assertTrue(registered.tokenExpires!! > System.currentTimeMillis())
        val prefs = sequencer.prefs.preferences.get()
        // The registration is stored under MESSAGING_KEY, and unregistering removes it.
        assertTrue(prefs.contains(ApiRequests.MESSAGING_KEY))

        val unregistered = requests.doMessagingUnregisterRequest(endpoints.deviceUnregister!!, registered.deviceId)!!
        assertEquals(registered.deviceId, unregistered.deviceId)
        assertNull(unregistered.token)
        assertFalse(prefs.contains(ApiRequests.MESSAGING_KEY))
        // the server forgot the device
        assertNull(requests.doMessagingUnregisterRequest(endpoints.deviceUnregister, registered.deviceId))
    }
}
