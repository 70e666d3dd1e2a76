package welbemex.kurogo.content.viewbinding

import androidx.lifecycle.ViewModel
import androidx.viewbinding.ViewBinding
import app.ui.binding.core.ViewModelBinder

/** The binder contract under the name the activity casts the screen binder to. */
typealias ViewBinder = ViewModelBinder<ViewBinding, ViewModel>
