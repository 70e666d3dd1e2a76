package B5

/** How a page behaves as its tab comes back to the front: [reloadOnResume] runs it again (site setting `reloadOnResume`). */
data class PageConfig(@JvmField val reloadOnResume: Boolean)
