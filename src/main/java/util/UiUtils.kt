/*
 * Sets ripple touch feedback on image buttons according to how dark their bar is.
 */
package util

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.RippleDrawable
import android.widget.ImageView

object UiUtils {
    /**
     * Gives the button the touch feedback that shows on its bar: a light ripple on a dark bar, a dark
     * ripple on a light one.
     */
    @JvmStatic
    fun applyDarkMode(view: ImageView, dark: Boolean) {
        // Alpha 0x40 of 255 gives about a quarter-opaque white; alpha 0x30 gives about a
        // fifth-opaque black.
        val ripple = if (dark) Color.argb(0x40, 0xFF, 0xFF, 0xFF) else Color.argb(0x30, 0x00, 0x00, 0x00)
        view.background = RippleDrawable(ColorStateList.valueOf(ripple), null, null)
    }
}
