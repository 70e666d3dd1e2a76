/*
 * Checks CompositeRunner with CachedRequest over a CommunicateRepository that follows a flow of
 * sites, and also the analytics factory and the hello request factory. The repository refetches
 * messages through OkHttp whenever the site flow changes, and CachedRequest builds the messaging
 * page from what the repository holds. The runner is given a function that throws and one that
 * returns null ahead of the cache, so the tests also show those are passed over. Stopping the
 * server in the middle of a test shows that pages come from kept data.
 */
package app.runner

import app.analytics.Analytics
import app.analytics.AnalyticsFactory
import app.api.ApiClient
import app.api.ApiHttpException
import app.communicate.CommunicateRepository
import app.communicate.CommunicateRequest
import app.communicate.communicateGetRequest
import app.content.ContentRequest
import app.resources.AppResources
import app.settings.AppSettings
import app.siteconfig.HelloRequestFactory
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import renvitro.RenviTroCreator
import stubserver.SiteServer
import java.nio.file.Path

/** The communicate repository and the request runners against the site server stand-in; analytics and the hello factory. */
@RunWith(RobolectricTestRunner::class)
class RunnersTest {
    private val server = SiteServer(Path.of("stubs/server/data"))
    private val context = RuntimeEnvironment.getApplication()
    private lateinit var base: String

    @Before
    fun start() {
        base = server.start(0)
        RenviTroCreator.init(base, context)
    }

    @After
    fun stop() = server.stop()

    private fun request(url: String) = ContentRequest(RenviTroCreator.create(url)!!)

    @Test
    fun messagingPageIsMadeFromTheKeptMessagesOfTheSite() = runBlocking<Unit> {
        val client = OkHttpClient()
        val site = MutableStateFlow<CommunicateRequest?>(CommunicateRequest.forSite("${base}sites/main/"))
        // filterNotNull means the repository never sees a null site.
        val repository = CommunicateRepository(site.filterNotNull()) { client.communicateGetRequest(it) }
        val failing: suspend (ContentRequest) -> String? = { error("broken runner") }
        // Functions are tried in array order: the first throws, the second declines with null, and
        // only CachedRequest can answer.
        val runner = CompositeRunner(arrayOf(failing, { null }, CachedRequest(repository, AppResources(context.resources))), null)

        // Only the messaging path produces a page; news gets null from every runner.
        assertNull(runner(request("${base}sites/main/news")))
        val page = runner(request("${base}sites/main/messaging"))!!
        // The page is passed as the assert message, so a failure prints what was built.
        assertTrue(page, page.startsWith("<h1>Messages</h1><ul><li><h2>Welcome</h2>"))
        // kept: the same page without the server, until the site changes
        server.stop()
        // With the server down, an identical page proves it was built from kept messages.
        assertEquals(page, runner(request("${base}sites/main/messaging")))
        site.value = CommunicateRequest.forSite("${base}sites/north/")
        // nothing kept for the other site and no server: no page made (the failed runner is passed over)
        assertNull(runner(request("${base}sites/north/messaging")))
    }

    @Test
    fun aFailedMessagesRequestLeavesOnlyItsAnswerWithoutMessages() = runBlocking<Unit> {
        val client = OkHttpClient()
        val site = MutableStateFlow(CommunicateRequest.forSite("${base}sites/nowhere/"))
        val repository = CommunicateRepository(site) { client.communicateGetRequest(it) }
        val counts = Channel<Int?>(Channel.UNLIMITED)
        // The collector runs in runBlocking's scope and must be cancelled at the end, or
        // runBlocking would never return.
        val job = launch { repository.messages.collect { counts.send(it?.messages?.size) } }
        // The unknown site's request fails, and the first value seen is null for its message
        // count.
        assertNull(counts.receive())
        site.value = CommunicateRequest.forSite("${base}sites/main/")
        // Switching to main makes the repository fetch again, and this site's answer holds two
        // messages.
        assertEquals(2, counts.receive())
        job.cancel()
    }

    @Test
    fun analyticsAndHelloOfAnotherSite() = runBlocking<Unit> {
        val events = mutableListOf<Pair<String, Map<String, String>>>()
        AnalyticsFactory.Default.create(context, object : Analytics {
            override fun logEvent(name: String, params: Map<String, String>) { events += name to params }
        }).log("login", mapOf("site" to "main"))
        assertEquals("login", events.single().first)
        // Only the app and site keys are compared, so any other parameters the factory adds do not
        // matter; app must be the package name.
        assertEquals(mapOf("app" to context.packageName, "site" to "main"), events.single().second.filterKeys { it == "app" || it == "site" })

        val hellos = HelloRequestFactory(ApiClient(), AppSettings.init(context))
        assertEquals("north", hellos.request(base, "north").authority)
        // The request suspends, so runBlocking is needed inside assertThrows; an unknown site ends
        // in HTTP 404.
        assertEquals(404, assertThrows(ApiHttpException::class.java) { runBlocking { hellos.request(base, "nowhere") } }.code)
    }
}
