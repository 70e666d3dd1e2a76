/*
 * theme and visible come in at construction; tabs is a public state flow that a holder fills, and
 * TabBarController.indexOf reads it.
 */
package V4

import P5.Tab
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

/** The tab bar: its [theme], whether it shows ([visible]) and the app's [tabs] in their order (null until known). */
class TabBarModel(@JvmField val theme: Flow<*>, @JvmField val visible: Flow<Boolean>) {
    @JvmField
    val tabs = MutableStateFlow<List<Tab>?>(null)
}
