package app.style

/** Colours and text size (pixels) of the menu's search field. */
open class SearchStyle(
    @JvmField val backgroundColor: Int,
    @JvmField val textColor: Int,
    @JvmField val textSize: Float,
    @JvmField val hintTextColor: Int,
    @JvmField val iconColor: Int,
)
