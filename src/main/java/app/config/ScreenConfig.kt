package app.config

/** How a page's screen behaves: whether pulling the page down reloads it. */
data class ScreenConfig(@JvmField val refreshEnabled: Boolean)
