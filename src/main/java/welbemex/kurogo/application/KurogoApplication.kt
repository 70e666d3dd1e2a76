/*
 * Process entry point. onCreate sets the static handles, plants a debug log tree once, initialises
 * settings, starts Koin and builds the dependency container. It then points RenviTroCreator at the
 * launch settings' server before the dependencies start up. onTerminate releases the container and
 * stops Koin.
 */
package welbemex.kurogo.application

import O4.LaunchSettings
import android.app.Application
import android.content.Context
import app.dependencies.AppModules
import app.dependencies.DependenciesHolder
import app.settings.AppSettings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.plus
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import renvitro.RenviTroCreator
import timber.log.Timber

/**
 * The app's process: it starts Koin with the app modules, makes the app-wide dependencies and points the
 * URL creator at the server the launch settings name (again each time the server changes).
 */
class KurogoApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        // Set before any other setup, so code run later in onCreate can reach the application
        // through these statics.
        instance = this
        context = this
        // Plants only when no tree exists, so a tree planted earlier is not doubled.
        if (Timber.treeCount == 0) {
            Timber.plant(Timber.DebugTree())
        }
        AppSettings.init(this)
        startKoin {
            androidContext(this@KurogoApplication)
            modules(AppModules.allModules)
        }
        val dependencies = DependenciesHolder.INSTANCE.getInstance(this)
        // checkNotNull throws IllegalStateException if getInstance left
        // DependenciesHolder.instance null.
        val container = checkNotNull(DependenciesHolder.instance)
        // Done before startup, so RenviTroCreator already has a base when startup runs.
        followServerUrl(container.launchSettings.value(), container.scope)
        dependencies.startup()
    }

    /**
     * Initialises [RenviTroCreator] with the server URL now and after each change. The changes are taken in
     * the thread that makes them, so a URL set before an activity starts is in place when it starts.
     */
    private fun followServerUrl(launchSettings: LaunchSettings, scope: CoroutineScope) {
        // Without a current URL only a warning is logged, and create throws until a change
        // supplies a URL.
        launchSettings.currentUrl()?.let { RenviTroCreator.init(it, this) }
            ?: Timber.w("No server URL: set KurogoURL in the launch settings or the manifest")
        // A change without a new URL re-reads the current one; Unconfined runs init on the thread
        // that emits the change.
        launchSettings.changes.events
            .onEach { change -> (change.newUrl ?: launchSettings.currentUrl())?.let { RenviTroCreator.init(it, this) } }
            .launchIn(scope + Dispatchers.Unconfined)
    }

    /** The end of an emulated process (never called on a device): Koin and the dependencies go with it. */
    override fun onTerminate() {
        DependenciesHolder.instance?.release()
        DependenciesHolder.instance = null
        // Guarded so stopKoin runs only while a Koin context exists.
        if (GlobalContext.getOrNull() != null) {
            stopKoin()
        }
        super.onTerminate()
    }

    companion object {
        lateinit var instance: KurogoApplication

        lateinit var context: Context

        @JvmStatic
        fun application(): Application = instance
    }
}
