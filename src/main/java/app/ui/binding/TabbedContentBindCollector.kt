/*
 * Replaces the content of a tabbed container with the selected view model's layout. bind clears
 * the container and inflates the content layout for a ContentViewModel. It then looks up a binder
 * by the view model's runtime class in the binder's dependency table and binds it inside
 * coroutineScope.
 */
package app.ui.binding

import app.databinding.ContentViewModelBinding
import app.databinding.TabbedContentBinding
import app.ui.binding.core.ViewModelBinder
import app.ui.binding.core.inflateBinding
import androidx.lifecycle.ViewModel
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

class TabbedContentBindCollector(
    private val container: TabbedContentBinding,
    private val binder: TabbedContentViewModelBinder
) {
    // The binder builds it as a compiled lambda, with a completion slot it leaves null.
    constructor(container: TabbedContentBinding, binder: TabbedContentViewModelBinder, completion: Continuation<*>?) :
        this(container, binder)

    suspend fun bind(viewModel: ViewModel?) {
        // Clearing comes first, so a null view model leaves the container empty and each call
        // replaces the previous content instead of stacking on it.
        container.container.removeAllViews()

        if (viewModel == null)
            return

        val contentBinding =
            when (viewModel) {
                is ContentViewModel ->
                    container.container.let { vg ->
                        inflateBinding(
                            vg,
                            ContentViewModelBinding::inflate
                        )
                    }
                else ->
                    TODO("In TabbedContentViewModelBinder: unhandled ViewModel type: $viewModel")
            }

        // bind does not return until the coroutines the binder launches in this scope finish, and
        // their failures surface here.
        coroutineScope {
            TabbedContentBindWithModel(binder, viewModel, contentBinding).run(this)
        }
    }

    private class TabbedContentBindWithModel(
        private val binder: TabbedContentViewModelBinder,
        private val viewModel: ViewModel,
        private val contentBinding: ContentViewModelBinding
    ) {
        fun run(scope: CoroutineScope) {
            val factory = binder.dependency.value
            val viewModelClass = viewModel.javaClass
            // The lookup uses the runtime class, so a class without an entry throws after its
            // layout was already inflated into the container.
            val createBinder = factory.binders[viewModelClass]
                ?: throw Exception("Unhandled ViewModel type: $viewModelClass, actual ViewModel: $viewModel")
            (createBinder() as ViewModelBinder<ContentViewModelBinding, ViewModel>)
                .bind(scope, contentBinding, viewModel)
        }
    }
}
