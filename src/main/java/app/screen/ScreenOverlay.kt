/*
 * Maps each overlay type to a new view model made on every call; Splash, the only type, gives a
 * splash view model of the default splash type.
 */
package app.screen

import app.ui.binding.SplashType
import app.ui.binding.SplashViewModel

/** What the content may put over the whole screen. */
enum class OverlayType { Splash }

/** The view model of an overlay, as ScreenViewModel.overlay holds it. */
fun ScreenOverlay(type: OverlayType): SplashViewModel = when (type) {
    OverlayType.Splash -> SplashViewModel(SplashType.DefaultSplashType.INSTANCE)
}
