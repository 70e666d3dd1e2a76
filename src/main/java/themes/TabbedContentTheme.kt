package themes

/** Colours of the tabbed content host. */
data class TabbedContentTheme(@JvmField val backgroundColor: Int)
