package app.content

import android.os.Looper
import app.api.ApiClient
import app.main.TabRepository
import app.registry.DownloadRegistry
import app.resources.AppResources
import app.settings.AppSettings
import app.stack.ContentStack
import app.stack.ContentStackCreator
import app.state.StateStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import renvitro.RenviTroCreator
import stubserver.SiteServer
import java.nio.file.Path
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class ContentRequestFactoryTest {
    private val server = SiteServer(Path.of("stubs/server/data"))
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    @After
    fun stop() {
        scope.cancel()
        server.stop()
    }

    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS)
            Thread.sleep(20)
        }
        assertTrue(done())
    }

    @Test
    fun stackPagesLoadFromTheSiteAndFilesGoToTheDownload() {
        val base = server.start(0)
        val context = RuntimeEnvironment.getApplication()
        RenviTroCreator.init(base, context)
        val downloaded = mutableListOf<String>()
        val factory = ContentRequestFactory(
            scope, AppResources(context.resources), ApiClient(), DownloadRegistry(), TabRepository(), AppSettings.init(context),
            { downloaded += it.url.asString(); true }, { null },
        )
        val creator = ContentStackCreator(scope, { modal, tab -> ContentStack(scope, modal, tab, factory) }, {}, {},
            StateStore(scope), StateStore(scope), {})
        val stack = creator.pipelineProvider(false, "news")
        val input = creator.createInput(creator.bindingProvider(stack).source, RenviTroCreator.create("${base}sites/main/news"))
        fun shown() = (stack.view.events.value as ContentPage).page.value!!.peekContent().content!!

        input.dispatch(PageRequest(input.startPage, app.api.ContentRequestOptions("news"), RequestOrigin.Internal))
        idleUntil { stack.view.events.value != null }
        assertTrue(shown().data.contains("window.kgoDeferred"))
        assertEquals("${base}sites/main/news", shown().baseUrl)

        // a file is downloaded and leaves the page shown
        input.submit(ContentRequest(RenviTroCreator.create("${base}sites/main/report.pdf")!!))
        idleUntil { downloaded.isNotEmpty() && stack.stack.depth.value == 1 }
        assertEquals(listOf("${base}sites/main/report.pdf"), downloaded)

        // offline: a page loaded before shows what it showed, another one the offline message
        val before = stack.view.events.value
        server.stop()
        creator.bindingProvider(stack).controller.reload()
        idleUntil { stack.view.events.value !== before }
        assertEquals((before as ContentPage).page.value!!.peekContent(), (stack.view.events.value as ContentPage).page.value!!.peekContent())
        input.submit(ContentRequest(RenviTroCreator.create("${base}sites/main/home")!!))
        idleUntil { (stack.view.events.value as ContentPage).request.url.asString().endsWith("home") }
        assertEquals("<p>No internet connection</p>", shown().data)
    }
}
