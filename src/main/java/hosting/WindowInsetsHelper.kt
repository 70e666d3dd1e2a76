/*
 * Callers must check that the SDK level is at least 29 first, because both window setters exist
 * only from that level.
 */
package hosting

import android.os.Build
import android.view.Window
import androidx.annotation.RequiresApi

/** The edge-to-edge window setup of API 29 and later. */
object WindowInsetsHelper {
    /**
     * The system bars stay transparent over the content: the system adds no contrast scrim behind them
     * (the screen pads its views by the bar insets instead).
     */
    @JvmStatic
    @RequiresApi(Build.VERSION_CODES.Q)
    fun configure(window: Window) {
        window.isStatusBarContrastEnforced = false
        window.isNavigationBarContrastEnforced = false
    }
}
