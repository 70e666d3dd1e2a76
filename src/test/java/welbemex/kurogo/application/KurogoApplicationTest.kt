/*
 * Starts KurogoApplication under Robolectric and checks its process-wide setup. Koin must expose a
 * BinderFactory and a single ClockSource, DependenciesHolder must hand back one container, and
 * RenviTroCreator's base URL must follow the server URL. The second test edits the manifest's
 * KurogoURL meta-data, restarts the application and launches ModuleActivity against a local
 * SiteServer. It waits until the navigation stack's top page comes from that server. Each test
 * stops Koin afterwards because the application starts it.
 */
package welbemex.kurogo.application

import android.content.Intent
import app.content.activeContent
import app.dependencies.DependenciesHolder
import app.until
import app.time.ClockSource
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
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
import stubserver.SiteServer
import welbemex.kurogo.activity.ModuleActivity
import welbemex.kurogo.content.viewbinding.BinderFactory
import java.net.InetAddress
import java.net.URI
import java.nio.file.Path

/** The process as Android starts it: Koin with the app modules, the app-wide dependencies, the URL creator. */
@RunWith(RobolectricTestRunner::class)
@Config(application = KurogoApplication::class)
class KurogoApplicationTest {
    @After
    fun stop() = stopKoin()

    @Test
    fun startsKoinAndOneContainerAndTheUrlCreatorFollowsTheServerUrl() {
        val app = RuntimeEnvironment.getApplication() as KurogoApplication
        // The static accessor returns the running application instance.
        assertSame(app, KurogoApplication.application())
        val koin = GlobalContext.get()
        assertNotNull(koin.get<BinderFactory>())
        // Two lookups give the same ClockSource, so it is defined as a single.
        assertSame(koin.get<ClockSource>(), koin.get<ClockSource>())

        val container = DependenciesHolder.INSTANCE.getInstance(app)
        // getInstance returns the same container on repeated calls.
        assertSame(container, DependenciesHolder.INSTANCE.getInstance(app))

        DependenciesHolder.instance!!.launchSettings.value().setServerUrl("http://127.0.0.1:8123/app")
        // A trailing slash is added to the server URL.
        assertEquals("http://127.0.0.1:8123/app/", RenviTroCreator.baseUrl)
        assertEquals("http://127.0.0.1:8123/app/sites/main/news", RenviTroCreator.create("welbemex.kurogo://sites/main/news")?.asString())
    }

    @Test
    fun aFreshStartWithNothingSavedOpensTheAppAtTheManifestsServer() {
        val app = RuntimeEnvironment.getApplication() as KurogoApplication
        // Robolectric's mutable package info lets the test read and later change the manifest
        // meta-data in place.
        val metaData = shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo!!.metaData
        val manifestUrl = checkNotNull(metaData.getString("KurogoURL"))
        // The manifest's server must be on a loopback host.
        assertTrue(InetAddress.getByName(URI(manifestUrl).host).isLoopbackAddress)
        assertEquals(manifestUrl, RenviTroCreator.baseUrl)

        // The same start with the manifest naming the stand-in: the launcher intent opens a page of it.
        val server = SiteServer(Path.of("stubs/server/data"))
        // start(0) picks a free port and returns the base URL that the server answers on.
        val base = server.start(0)
        try {
            app.onTerminate()
            metaData.putString("KurogoURL", base)
            // Terminating and recreating the application makes it read the changed KurogoURL.
            app.onCreate()
            Robolectric.buildActivity(ModuleActivity::class.java, Intent(Intent.ACTION_MAIN)).setup()
            val navigator = checkNotNull(DependenciesHolder.instance).getPipelineNavigator()
            // The test passes once the top page of the active content's navigation stack has a URL
            // under the server's base.
            until { navigator.pipelineState.value.activeContent()?.navigationStack?.top?.url?.asString()?.startsWith(base) == true }
        } finally {
            // Runs even when the wait fails, so the application is torn down and the server port
            // is freed.
            app.onTerminate()
            server.stop()
        }
    }
}
