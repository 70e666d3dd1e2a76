/*
 * selectedTab is the same MutableLiveData instance as content.selectedIndex, so a value set
 * through either one changes the tab shown.
 */
package app.main

import androidx.lifecycle.MutableLiveData
import app.ui.binding.TabbedContentViewModel

/** The state of the tab host: which tab [content] shows ([selectedTab]). */
class TabState(@JvmField val content: TabbedContentViewModel) {
    @JvmField
    val selectedTab: MutableLiveData<Int> = content.selectedIndex
}
