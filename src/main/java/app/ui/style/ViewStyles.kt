/*
 * Applies a LayoutStyle's visibility, size and side margins to a view.
 */
@file:JvmName("ViewStyles")

package app.ui.style

import android.view.View
import android.view.ViewGroup
import app.theme.LayoutStyle

/** Gives the view the style's size, side margins and visibility. */
fun apply(view: View, style: LayoutStyle) {
    view.visibility = if (style.gone) View.GONE else View.VISIBLE
    // A view without layout params gets only the visibility.
    val params = view.layoutParams ?: return
    params.width = style.width
    params.height = style.height
    if (params is ViewGroup.MarginLayoutParams) {
        params.marginStart = style.marginStart
        params.marginEnd = style.marginEnd
    }
    // Setting the params again makes the view lay itself out anew.
    view.layoutParams = params
}
