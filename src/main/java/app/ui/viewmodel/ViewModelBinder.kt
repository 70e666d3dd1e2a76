package app.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.viewbinding.ViewBinding

/** The binder contract (app.ui.binding.core.ViewModelBinder) under the name these binders implement. */
interface ViewModelBinder : app.ui.binding.core.ViewModelBinder<ViewBinding, ViewModel>
