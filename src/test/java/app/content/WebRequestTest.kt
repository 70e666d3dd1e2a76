/*
 * Starts the whole app under Robolectric, with the Config's application class and a local
 * SiteServer, and reads the view models the tabs' content stacks publish. One ordered test checks
 * the home page, the page-show script going only to the active tab, a reload that keeps the scroll
 * position, the full-screen container, and the scripts sent when the activity pauses.
 */
package app.content

import app.until
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import app.dependencies.DependenciesHolder
import app.stack.ContentStack
import app.ui.binding.WebContentViewModel
import app.ui.binding.WebViewViewModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import org.junit.After
import org.junit.Assert.assertEquals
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

/** The pages of the running app, as the web request chain builds them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = KurogoApplication::class)
class WebRequestTest {
    private val server = SiteServer(Path.of("stubs/server/data"))
    private lateinit var base: String
    private val dependencies get() = checkNotNull(DependenciesHolder.instance)

    @Before
    fun start() {
        base = server.start(0)
        // Set before any activity is built, so the app's first requests go to this server.
        dependencies.launchSettings.value().setServerUrl(base)
    }

    @After
    fun stop() {
        server.stop()
        // Koin keeps a global context; stopping it lets the next test's application start a new
        // one.
        stopKoin()
    }

    private fun stacks(): List<ContentStack> = dependencies.getPipelineNavigator().pipelineState.value.pipelines.map { it.pipeline }

    private fun page(stack: ContentStack) = stack.view.events.value as WebContentViewModel?

    /** The scripts queued for the page so far. */
    private fun scripts(model: WebViewViewModel): List<String> = runBlocking {
        // Takes scripts until none arrives within 100 ms. The test treats each call as draining
        // what was queued, which is why one call further down is made just to empty the queue
        // before the pause.
        buildList { while (true) add(withTimeoutOrNull(100) { model.scripts.first() } ?: break) }
    }

    @Test
    fun eachTabShowsThePageItsWebRequestBuilt() {
        val activity = Robolectric.buildActivity(ModuleActivity::class.java, Intent(Intent.ACTION_MAIN)).setup()
        // Waits until at least two stacks exist and each has published a page.
        until { stacks().size > 1 && stacks().all { page(it) != null } }
        val (home, news) = stacks()
        val shown = page(home)!!
        assertEquals("${base}sites/main/home", shown.requestRenviTro.asString())
        assertEquals("${base}sites/main/home", shown.model.content.baseUrl)
        assertTrue(shown.model.content.data!!.isNotEmpty())

        // Only the page of the active pipeline is told to show itself.
        assertTrue(scripts(shown.model).any { "window.kurogo.triggerPageShow()" in it })
        assertTrue(scripts(page(news)!!.model).none { "triggerPageShow" in it })

        // Run again (a reload), the page gets a new model that keeps its scroll position; the old one ends.
        shown.model.scrollPosition = 120
        dependencies.getPipelineNavigator().pipelineState.value.pipelines[0].controller.reload()
        until { page(home) !== shown }
        assertEquals(120, page(home)!!.model.scrollPosition)
        // The replaced model's scope is no longer active, so its work ends with it.
        assertTrue(!shown.model.coroutineScope.coroutineContext[kotlinx.coroutines.Job]!!.isActive)

        // A full-screen view of the page (a video) fills the screen's full-screen container until it is hidden.
        val reloaded = page(home)!!.model
        val container = activity.get().findViewById<ViewGroup>(app.R.id.full_screen_container)!!
        reloaded.webChromeClient.value!!.onShowCustomView(View(activity.get()), null)
        until { container.childCount == 1 && container.visibility == View.VISIBLE }
        reloaded.webChromeClient.value!!.onHideCustomView()
        until { container.childCount == 0 && container.visibility == View.GONE }

        // The tab host tells the page shown when the app's screen pauses, and its WebView pauses.
        scripts(reloaded)
        activity.pause()
        val seen = mutableListOf<String>()
        // Each scripts call drains, so the results are accumulated; the wait also needs the
        // model's screenResumed to turn false.
        until { seen += scripts(reloaded); seen.isNotEmpty() && !reloaded.screenResumed.value }
        assertTrue(seen.single().contains("'pagehide'"))
        // The inactive news page receives no pause script.
        assertTrue(scripts(page(news)!!.model).isEmpty())
    }
}
