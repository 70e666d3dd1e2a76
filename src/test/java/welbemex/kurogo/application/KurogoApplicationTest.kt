package welbemex.kurogo.application

import app.dependencies.DependenciesHolder
import app.time.ClockSource
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import renvitro.RenviTroCreator
import welbemex.kurogo.content.viewbinding.BinderFactory

/** The process as Android starts it: Koin with the app modules, the app-wide dependencies, the URL creator. */
@RunWith(RobolectricTestRunner::class)
@Config(application = KurogoApplication::class)
class KurogoApplicationTest {
    @After
    fun stop() = stopKoin()

    @Test
    fun startsKoinAndOneContainerAndTheUrlCreatorFollowsTheServerUrl() {
        val app = RuntimeEnvironment.getApplication() as KurogoApplication
        assertSame(app, KurogoApplication.application())
        val koin = GlobalContext.get()
        assertNotNull(koin.get<BinderFactory>())
        assertSame(koin.get<ClockSource>(), koin.get<ClockSource>())

        val container = DependenciesHolder.INSTANCE.getInstance(app)
        assertSame(container, DependenciesHolder.INSTANCE.getInstance(app))

        DependenciesHolder.instance!!.launchSettings.value().setServerUrl("http://127.0.0.1:8123/app")
        assertEquals("http://127.0.0.1:8123/app/", RenviTroCreator.baseUrl)
        assertEquals("http://127.0.0.1:8123/app/sites/main/news", RenviTroCreator.create("welbemex.kurogo://sites/main/news")?.asString())
    }
}
