/*
 * Starts the real KurogoApplication and ModuleActivity from the launcher intent under Robolectric.
 * The site server accepts connections but never replies, so the splash stays up. Before each test
 * the app-wide dependencies are pointed at that server; after each test the socket is closed and
 * the Koin context started by the application is stopped. The tests check the splash and the
 * toolbar, that recreation does not add a second reload collector, how intents change the number
 * of routing jobs, and the offline banner reacting to network callbacks.
 */
package welbemex.kurogo.activity

import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.dependencies.DependenciesHolder
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import renvitro.RenviTroCreator
import welbemex.kurogo.R
import welbemex.kurogo.application.KurogoApplication
import welbemex.kurogo.content.viewbinding.BinderFactory
import java.net.InetAddress
import java.net.ServerSocket

/** The app as Android starts it: the Application, the app-wide dependencies, then ModuleActivity from its intent. */
@RunWith(RobolectricTestRunner::class)
@Config(application = KurogoApplication::class)
class ModuleActivityTest {
    // A site server that takes connections and never answers: no site has answered yet.
    private val silentServer = ServerSocket(0, 50, InetAddress.getLoopbackAddress())
    private val dependencies get() = checkNotNull(DependenciesHolder.instance)

    @Before
    fun pointAtServer() {
        // Runs after the application has started, so the URL creator already follows the new
        // server URL when each test begins.
        dependencies.launchSettings.value().setServerUrl("http://127.0.0.1:${silentServer.localPort}/")
    }

    @After
    fun stop() {
        silentServer.close()
        // The application starts Koin for every test, so it must be stopped before the next one
        // starts it again.
        stopKoin()
    }

    /**
     * The intent the package manager resolves for the app's launcher activity; checkNotNull fails
     * if there is none.
     */
    private fun launcherIntent(): Intent {
        val app = RuntimeEnvironment.getApplication()
        return checkNotNull(app.packageManager.getLaunchIntentForPackage(app.packageName))
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Counts the child jobs under the router scope's Job; the intent test reads a rise of one as
     * one routed URL.
     */
    private fun routes(): Int = dependencies.urlRouter().scope.coroutineContext[Job]!!.children.count()

    @Test
    fun startsFromTheLauncherIntentShowingTheSplashWhileNoSiteHasAnswered() {
        // Koin was started by the application itself, with BinderFactory among its definitions.
        assertTrue(GlobalContext.get().getOrNull<BinderFactory>() != null)
        assertEquals("http://127.0.0.1:${silentServer.localPort}/", RenviTroCreator.baseUrl)

        val activity = Robolectric.buildActivity(ModuleActivity::class.java, launcherIntent()).setup().get()
        idle()

        val splash = activity.findViewById<ViewGroup>(R.id.splash_container)!!
        assertEquals(View.VISIBLE, splash.visibility)
        // The splash container holds exactly one child while no site has answered.
        assertEquals(1, splash.childCount)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.toolbar)!!.visibility)
    }

    @Test
    fun aRecreatedActivityDoesNotWireThePipelineAgain() {
        // The controller is kept so the same activity can be recreated.
        val controller = Robolectric.buildActivity(ModuleActivity::class.java, launcherIntent()).setup()
        idle()
        val host = dependencies.contentEventHandler()
        // The reloads are collected once, by the wiring of the first onCreate.
        val reloads = host.updateSource.reloads as MutableSharedFlow<*>
        assertEquals(1, reloads.subscriptionCount.value)

        controller.recreate()
        idle()

        assertSame(host, dependencies.contentEventHandler())
        assertTrue(host.started.get())
        // Same handler, already started, and still one collector after a second onCreate.
        assertEquals(1, reloads.subscriptionCount.value)
    }

    @Test
    fun theLauncherIntentWithoutAUrlRoutesNothingAndAUrlExtraIsRouted() {
        val activity = Robolectric.buildActivity(ModuleActivity::class.java, launcherIntent()).setup().get()
        idle()
        val before = routes()

        // The launcher intent carries no "url" extra, so the job count stays the same.
        activity.handleIntent(launcherIntent())
        assertEquals(before, routes())

        // A "url" extra in the app's own scheme is routed and adds one child job.
        activity.handleIntent(Intent().putExtra("url", "welbemex.kurogo://sites/main/news"))
        assertEquals(before + 1, routes())
    }

    @Test
    fun theOfflineBannerShowsWhileTheDeviceIsOfflineAndGoesOnceOnline() {
        val activity = Robolectric.buildActivity(ModuleActivity::class.java, launcherIntent()).setup().get()
        idle()
        val banner = activity.findViewById<ViewGroup>(R.id.connectivity_message_container)!!
        // The activity starts with the banner showing the offline message.
        assertEquals(View.VISIBLE, banner.visibility)
        assertEquals("No internet connection", banner.findViewById<TextView>(R.id.message_text)!!.text.toString())

        val manager = activity.getSystemService(ConnectivityManager::class.java)!!
        // Calls onAvailable on every registered network callback with the active network, as when
        // the connection comes back.
        shadowOf(manager).networkCallbacks.forEach { it.onAvailable(manager.activeNetwork!!) }
        idle()
        assertEquals(View.GONE, banner.visibility)
        // Going online hides the banner and also removes its message view.
        assertEquals(0, banner.childCount)
    }
}
