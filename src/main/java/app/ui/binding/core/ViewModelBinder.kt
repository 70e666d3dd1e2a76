/*
 * The contract every binder shares: bind one view model to one view binding within a coroutine
 * scope, with Koin lookups available.
 */
package app.ui.binding.core

import androidx.lifecycle.ViewModel
import androidx.viewbinding.ViewBinding
import kotlinx.coroutines.CoroutineScope
import org.koin.core.component.KoinComponent

/**
 * Binds a view model to its view binding. Whatever the binder collects runs in the given scope and
 * stops with it. Binders resolve the registries they need from Koin.
 */
interface ViewModelBinder<B : ViewBinding, VM : ViewModel> : KoinComponent {
    fun bind(coroutineScope: CoroutineScope, binding: B, viewModel: VM)
}
