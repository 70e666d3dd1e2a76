package P5

/** A tab of the tab bar, by the id of the tab the site's hello gives. */
data class Tab(@JvmField val id: String)
