package app.theme

/**
 * Size and side margins of a view in a menu row, in pixels. A size of ViewGroup.LayoutParams.WRAP_CONTENT
 * or MATCH_PARENT keeps that meaning; 0 with gone = true hides the view.
 */
data class LayoutStyle(
    @JvmField val width: Int,
    @JvmField val height: Int,
    @JvmField val marginStart: Int,
    @JvmField val marginEnd: Int,
    @JvmField val gone: Boolean = false,
)
