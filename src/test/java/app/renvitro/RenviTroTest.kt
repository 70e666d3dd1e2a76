/*
 * Checks the URL objects made by RenviTroCreator and the handler that starts plugin activities.
 * init fixes the base URL before each test, and that base decides which URLs count as internal and
 * how relative and app-scheme links resolve. The first test follows parameter edits, kind, link
 * and title, and the rejection of strings that are not URLs. The second registers a plugin and
 * checks the activity started for a result, along with its extras.
 */
package app.renvitro

import android.app.Activity
import org.robolectric.RuntimeEnvironment
import app.content.ContentRequest
import app.plugin.Plugin
import app.registry.PluginRegistry
import app.result.ContentRequestResult
import app.result.RequestStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import renvitro.RenviTroCreator

@RunWith(RobolectricTestRunner::class)
class RenviTroTest {
    @Before
    fun init() {
        // Host and port both count for isExternal: the same host on 9090 is external below.
        RenviTroCreator.init("http://127.0.0.1:8080", RuntimeEnvironment.getApplication())
    }

    @Test
    fun intentUrlGetsInternalDefaults() {
        // what handleIntent does with an internal VIEW url
        val url = RenviTroCreator.create("http://127.0.0.1:8080/sites/main/news?q=a%20b&_renvitro_navigationparent=current")!!
        assertFalse(url.isExternal())
        assertFalse(url.parameters!!.contains("_renvitro_type"))
        assertEquals(listOf("current"), url.queryParameters()["_renvitro_navigationparent"])
        url.setParameter("_renvitro_type", "internal")
        url.setParameter("_renvitro_navigationparent", "internal")
        // Setting a parameter that exists replaces its value where it stands, and a new one is
        // appended at the end.
        assertEquals("http://127.0.0.1:8080/sites/main/news?q=a%20b&_renvitro_navigationparent=internal&_renvitro_type=internal",
            url.asString())
        assertEquals("internal", url.kind())
        // link drops every _renvitro_ parameter and keeps the others, such as q.
        assertEquals("http://127.0.0.1:8080/sites/main/news?q=a%20b", url.link())

        // external: another port or host; relative and app-scheme links resolve under the base URL
        assertTrue(RenviTroCreator.create("http://127.0.0.1:9090/sites/main/")!!.isExternal())
        assertTrue(RenviTroCreator.create("mailto:someone@example.org")!!.isExternal())
        assertEquals("http://127.0.0.1:8080/sites/north/home", RenviTroCreator.create("/sites/north/home")!!.asString())
        val appLink = RenviTroCreator.create("welbemex.kurogo://sites/north/home?_renvitro_title=Home")!!
        // The app scheme is mapped onto the base host, and its title parameter is still read.
        assertEquals("http://127.0.0.1:8080/sites/north/home", appLink.link())
        assertEquals("Home", appLink.title())
        // Text with spaces and a blank string both give null instead of a URL.
        assertNull(RenviTroCreator.create("not a url"))
        assertNull(RenviTroCreator.create(" "))
    }

    @Test
    fun pluginUrlsStartTheirActivityForResult() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        PluginRegistry.register(Plugin("scanner", PluginActivity::class.java))
        // Unconfined starts any coroutine the handler launches right away on the calling thread,
        // so its effects can be checked as soon as the call returns.
        val handler = PluginRenviTroContentRequestHandler(CoroutineScope(Dispatchers.Unconfined), { activity }, { })

        val request = ContentRequest(RenviTroCreator.create("/scan?_renvitro_plugin=scanner&mode=qr")!!)
        assertTrue(handler.canHandle(request))
        assertEquals(ContentRequestResult.Handled, handler.handleContentRequest(request))
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(45, started.requestCode)
        assertEquals(PluginActivity::class.java.name, started.intent.component!!.className)
        // Query parameters other than the plugin name arrive as string extras, and the full URL is
        // passed under originalRenviTro.
        assertEquals("qr", started.intent.getStringExtra("mode"))
        assertEquals(request.url.asString(), started.intent.getStringExtra("originalRenviTro"))

        // a plugin nobody registered is claimed but left unhandled; other urls are not claimed
        val unknown = ContentRequest(RenviTroCreator.create("/scan?_renvitro_plugin=camera")!!)
        // Claiming depends only on the plugin parameter being present, not on the plugin being
        // registered.
        assertTrue(handler.canHandle(unknown))
        assertEquals(ContentRequestResult.Unhandled(unknown, RequestStatus.NotHandled), handler.handleContentRequest(unknown))
        assertFalse(handler.canHandle(ContentRequest(RenviTroCreator.create("/scan")!!)))
    }

    class PluginActivity : Activity()
}
