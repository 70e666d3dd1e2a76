package V4

import P5.Tab
import kotlinx.coroutines.flow.StateFlow

/** The tab bar: the app's [tabs] in their order, null until the site's tabs are known. */
class TabBarModel(@JvmField val tabs: StateFlow<List<Tab>?>)
