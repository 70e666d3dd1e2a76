/*
 * A suspending job that, when run, puts the splash overlay back on the shared screen view model.
 * It ignores the scope it is given and changes nothing but the overlay value.
 */
package app.dependencies

import app.screen.OverlayType
import app.screen.ScreenOverlay
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * The end of an app switch: with the old configuration gone, the screen shows the splash again until the
 * reloaded hello of the new app gives the content.
 */
class ConfigResetJob(
    private val dependencies: AppDependencies,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        dependencies.screenViewModel().overlay.value = ScreenOverlay(OverlayType.Splash)
    }
}
