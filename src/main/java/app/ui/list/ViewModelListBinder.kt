/*
 * Binds list layouts whose rows are view models. ViewModelListBinder sets the rows once from its
 * rows function, while NavigationMenuListBinder keeps following the menu's rows and open state.
 * Both get their adapter from listAdapter, which takes the registries from Koin.
 */
package app.ui.list

import androidx.core.view.isVisible
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding.UserMenuListBinding
import app.screen.NavigationMenuViewModel
import app.ui.binding.core.ViewModelBinder
import binders.BinderDependency
import binders.BinderRegistry
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/** Binds a list view model to a list layout: rows gives the view models of its rows, top to bottom. */
class ViewModelListBinder<VM : ViewModel>(private val rows: (VM) -> List<ViewModel>) : ViewModelBinder<UserMenuListBinding, VM> {
    override fun bind(coroutineScope: CoroutineScope, binding: UserMenuListBinding, viewModel: VM) {
        // The rows function runs once, so later changes in the view model do not reach the list.
        listAdapter(coroutineScope, binding).items = rows(viewModel)
    }
}

/** Binds the navigation menu to a list layout: its rows follow the menu's view models; the list shows while the menu is open. */
class NavigationMenuListBinder : ViewModelBinder<UserMenuListBinding, NavigationMenuViewModel> {
    override fun bind(coroutineScope: CoroutineScope, binding: UserMenuListBinding, viewModel: NavigationMenuViewModel) {
        val adapter = listAdapter(coroutineScope, binding)
        // Each new list replaces every row; both collections, and the rows' own binders, end with
        // coroutineScope.
        coroutineScope.launch { viewModel.viewModels.asFlow().collect { adapter.items = it } }
        coroutineScope.launch { viewModel.open.collect { binding.rootView.isVisible = it } }
    }
}

/** Gives the list of binding an adapter whose rows' layouts and binders come from the registries. */
private fun KoinComponent.listAdapter(coroutineScope: CoroutineScope, binding: UserMenuListBinding): ViewModelListAdapter {
    val list = binding.rootView
    // Each bind sets a new layout manager and adapter, replacing whatever an earlier bind of the
    // same layout set.
    list.layoutManager = LinearLayoutManager(list.context)
    return ViewModelListAdapter(coroutineScope, get<BinderRegistry>(), get<BinderDependency>()).also { list.adapter = it }
}
