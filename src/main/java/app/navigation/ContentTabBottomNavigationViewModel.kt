/*
 * selectedIndex starts with no value, so observers receive nothing until an index is set.
 */
package app.navigation

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** Which bottom tab is selected: the active pipeline's index. */
class ContentTabBottomNavigationViewModel : ViewModel() {
    @JvmField
    val selectedIndex = MutableLiveData<Int>()
}
