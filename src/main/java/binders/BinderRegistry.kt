/*
 * Maps each view model class to a binder factory, which the list adapter calls on every bind.
 */
package binders

import app.ui.binding.core.ViewModelBinder

/** Creates the binder for a view model, looked up by the view model's exact class. */
interface BinderRegistry {
    val binders: Map<Class<*>, () -> ViewModelBinder<*, *>>
}
