/*
 * Merges four LiveData sources into one MediatorLiveData list. A change to the rows or the theme
 * rebuilds the whole list through buildViewModels. A change to the search form or the footer goes
 * to MenuListUpdater or ListUpdateDispatcher, which get the mediator and this view model. The list
 * is ordered search field, rows, footer, and the search field and footer appear only once a theme
 * is present.
 */
package app.screen

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import app.api.MenuFooter
import app.api.MenuSearchInput
import app.style.SearchStyle
import app.theme.MenuTheme
import app.ui.binding.ListUpdateDispatcher
import app.ui.binding.MenuListUpdater
import app.ui.binding.SearchViewModel
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The navigation menu's list: the search field (when the menu has a search form), the rows, then the
 * footer. viewModels is rebuilt whenever the search form, the rows, the footer or the theme changes.
 * footerViewModel builds the footer's row, whose click target the menu's host decides.
 */
class NavigationMenuViewModel(
    @JvmField val theme: LiveData<MenuTheme>,
    @JvmField val searchInput: LiveData<MenuSearchInput?>,
    @JvmField val items: LiveData<List<ViewModel>>,
    @JvmField val footer: LiveData<MenuFooter?>,
    private val searchCallback: SearchCallback?,
    private val footerViewModel: (MenuFooter, MenuTheme) -> ViewModel,
) : ViewModel() {
    /** The theme, read where only its search part matters. */
    @JvmField val style: LiveData<MenuTheme> = theme

    /**
     * Has no value until a source delivers one while the mediator is observed, because
     * MediatorLiveData listens to its sources only while it has active observers.
     */
    @JvmField val viewModels = MediatorLiveData<List<ViewModel>>()

    /** Whether the list is shown: the toolbar's menu button turns it, a page opened from the menu closes it. */
    @JvmField val open = MutableStateFlow(false)

    /** Opens the results page of a search typed into the menu's search field (its URL). */
    fun interface SearchCallback {
        fun search(url: String)
    }

    init {
        // Reads the current value of every source rather than the one that changed, so each change
        // gives a list consistent with all the parts; the argument is ignored.
        val rebuild = { _: Any? -> viewModels.value = buildViewModels(theme.value, searchInput.value, items.value, footer.value) }
        // A new updater is made for each search-form change and handed the new value together with
        // the mediator to update.
        viewModels.addSource(searchInput) { MenuListUpdater(viewModels, this).invoke(it) }
        viewModels.addSource(footer) { ListUpdateDispatcher(viewModels, this, 0).invoke(it) }
        viewModels.addSource(items, rebuild)
        viewModels.addSource(theme, rebuild)
    }

    /** The list for these parts; without a theme yet, only the rows. */
    fun buildViewModels(theme: MenuTheme?, searchInput: MenuSearchInput?, items: List<ViewModel>?, footer: MenuFooter?): List<ViewModel> =
        buildList {
            // Example: with a search form and rows but no theme yet, the result holds only the
            // rows. The search field and the footer are added on the rebuild that the theme's
            // arrival triggers.
            if (theme != null && searchInput != null) add(SearchViewModel(searchInput, theme, searchCallback))
            if (items != null) addAll(items)
            if (theme != null && footer != null) add(footerViewModel(footer, theme))
        }

    /** buildViewModels, given the theme as the search style it also is. */
    fun buildItems(style: SearchStyle?, searchInput: MenuSearchInput?, items: List<ViewModel>?, footer: MenuFooter?): List<ViewModel> =
        buildViewModels(style as MenuTheme?, searchInput, items, footer)
}
