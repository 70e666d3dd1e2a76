package app.ui.list

import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding.UserMenuListBinding
import app.ui.binding.core.ViewModelBinder
import binders.BinderDependency
import binders.BinderRegistry
import kotlinx.coroutines.CoroutineScope
import org.koin.core.component.get

/** Binds a list view model to a list layout: rows gives the view models of its rows, top to bottom. */
class ViewModelListBinder<VM : ViewModel>(private val rows: (VM) -> List<ViewModel>) : ViewModelBinder<UserMenuListBinding, VM> {
    override fun bind(coroutineScope: CoroutineScope, binding: UserMenuListBinding, viewModel: VM) {
        val list = binding.rootView
        list.layoutManager = LinearLayoutManager(list.context)
        list.adapter = ViewModelListAdapter(coroutineScope, get<BinderRegistry>(), get<BinderDependency>()).also {
            it.items = rows(viewModel)
        }
    }
}
