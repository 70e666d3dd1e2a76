/*
 * Runs a ContentRequestFactory inside a ContentStack built by ContentStackCreator, under
 * Robolectric, against a local SiteServer, and checks one ordered scenario. A start request is
 * dispatched. A site link then pushes a second page, whose scripts follow the stack's inFront
 * flag. A file URL reaches the download lambda instead of the stack. With the server stopped, a
 * reload and a new request show the offline behaviour. The server and the Main-dispatcher scope
 * are shared fields, so stop cancels every coroutine the test launched before closing the server.
 */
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
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import app.pipeline.PipelineEventCollector
import kotlinx.coroutines.launch
import app.ui.binding.WebContentViewModel
import app.ui.binding.ViewModelDependencies
import app.activity.ActivityProvider
import app.theme.SiteTheme
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flowOf
import android.webkit.WebView
import app.link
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
    /**
     * Dispatchers.Main is Robolectric's main looper here, so nothing launched in this scope runs
     * until idleUntil idles the looper; SupervisorJob keeps one failing child from cancelling its
     * siblings.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    @After
    fun stop() {
        scope.cancel()
        server.stop()
    }

    /**
     * Polls for at most 10_000 ms of real time. Each round runs main-looper work and advances its
     * clock by 50 ms, then sleeps 20 ms so the server's threads can answer. It returns as soon as
     * done is true; the closing assert fails the test when the deadline passed first.
     */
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
        // The download lambda records each URL and returns true; the check after the file request
        // expects exactly one entry.
        val factory = ContentRequestFactory(
            scope, AppResources(context.resources), ApiClient(), DownloadRegistry(), TabRepository(), AppSettings.init(context),
            { downloaded += it.url.asString(); true }, { null },
        )
        // The launcher lambda throws, so any activity launch on these paths fails the test.
        factory.pageDependencies = ViewModelDependencies(scope, AppResources(context.resources), N4.ActivityTracker(ActivityProvider(context)),
            MutableSharedFlow<Any>(), L5.ActivityLauncher { error("no activity") }, flowOf(SiteTheme.DEFAULT), MutableSharedFlow<Any>(),
            MutableSharedFlow<Any>(), null, null, null, emptyFlow<Any>())
        val creator = ContentStackCreator(scope, { modal, tab -> ContentStack(scope, modal, tab, factory) }, {}, {},
            StateStore(scope), StateStore(scope), {})
        val stack = creator.pipelineProvider(false, "news")
        val input = creator.createInput(creator.bindingProvider(stack).source, RenviTroCreator.create("${base}sites/main/news"))
        stack.events.filterNotNull().onEach(PipelineEventCollector(creator, input, creator.eventSink)).launchIn(scope)
        fun page() = stack.view.events.value as WebContentViewModel
        fun shown() = page().model.content

        input.dispatch(PageRequest(input.startPage, app.api.ContentRequestOptions("news"), RequestOrigin.Internal))
        idleUntil { stack.view.events.value != null }
        assertTrue(shown().data!!.contains("window.kgoDeferred"))
        assertEquals("${base}sites/main/news", shown().baseUrl)

        // a link of the site followed in the page opens on the stack; the page hears when its tab leaves the front
        assertTrue(page().model.webViewClient.value!!.shouldOverrideUrlLoading(WebView(context), link("${base}sites/main/about")))
        // Depth 2 means the about page was pushed over the news page; waiting for its URL as well
        // keeps page() from returning the older model.
        idleUntil { stack.stack.depth.value == 2 && page().requestRenviTro.asString().endsWith("about") }
        val scripts = mutableListOf<String>()
        // Collecting starts before inFront changes, so both scripts it triggers are caught in
        // order.
        scope.launch { page().model.scripts.collect { scripts += it } }
        stack.inFront.value = true
        idleUntil { scripts.size == 1 }
        stack.inFront.value = false
        idleUntil { scripts.size == 2 }
        assertTrue(scripts[1].contains("'pagehide'"))
        stack.stack.goBack()

        // a file is downloaded and leaves the page shown
        input.submit(ContentRequest(RenviTroCreator.create("${base}sites/main/report.pdf")!!))
        idleUntil { downloaded.isNotEmpty() && stack.stack.depth.value == 1 }
        assertEquals(listOf("${base}sites/main/report.pdf"), downloaded)

        // offline: a page loaded before shows what it showed, another one the offline message
        val before = page()
        server.stop()
        creator.bindingProvider(stack).controller.reload()
        // Compared by identity, not equality: the reload must replace the view model even though
        // its content stays the same.
        idleUntil { stack.view.events.value !== before }
        assertEquals(before.model.content, shown())
        assertTrue(before.model.coroutineScope.coroutineContext[Job]!!.isCancelled)
        // home was never loaded, so there is no earlier content and the offline message is shown.
        input.submit(ContentRequest(RenviTroCreator.create("${base}sites/main/home")!!))
        idleUntil { page().requestRenviTro.asString().endsWith("home") }
        assertEquals("<p>No internet connection</p>", shown().data)
    }
}
