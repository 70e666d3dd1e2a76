/*
 * Applies the menu style types to Android views; the file name gives Java callers a
 * StyleExtensions class.
 */
@file:JvmName("StyleExtensions")

package app.ui

import android.graphics.Typeface
import android.util.TypedValue
import android.widget.LinearLayout
import android.widget.TextView
import app.style.TextStyle
import app.theme.LayoutStyle
import app.ui.style.apply

/** Styles a row's icon container: with an icon, or without one. */
fun applyImageStyle(container: LinearLayout, style: LayoutStyle) = apply(container, style)

/** Gives the text view the style's size (pixels), weight and case. */
fun applyTextStyle(view: TextView, style: TextStyle) {
    // Pixel units, so the size is not scaled again for density or font scale.
    view.setTextSize(TypedValue.COMPLEX_UNIT_PX, style.textSize)
    view.setTypeface(view.typeface, if (style.bold) Typeface.BOLD else Typeface.NORMAL)
    view.isAllCaps = style.allCaps
}
