package app.theme

/** A colour taken from the site theme. */
data class ThemeColor(@JvmField val color: Int)
