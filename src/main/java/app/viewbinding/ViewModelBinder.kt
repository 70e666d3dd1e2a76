package app.viewbinding

/** The binder contract under the name the user-menu popup casts to. */
typealias ViewModelBinder<B, VM> = app.ui.binding.core.ViewModelBinder<B, VM>
