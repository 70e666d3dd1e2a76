/*
 * items starts as an empty list, never null. itemStates starts unset and holds a LiveData in turn,
 * so observers must follow two levels to reach the states.
 */
package app.navigation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import P5.BottomNavItem

/** The bottom navigation bar: its [items] and, in item order, the live state of each item ([itemStates]). */
class BottomNavigationViewModel : ViewModel() {
    @JvmField
    val items = MutableLiveData<List<BottomNavItem>>(emptyList())

    @JvmField
    val itemStates = MutableLiveData<LiveData<List<Any?>>>()
}
