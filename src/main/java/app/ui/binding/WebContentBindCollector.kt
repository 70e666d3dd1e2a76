/*
 * Binds a web content layout to the content model held by a WebContentViewModel. The collector is
 * launched as a suspend function, but it ignores the scope it is launched with. Instead it hands
 * the scope stored at construction to the binder found for the inner model's class.
 */
package app.ui.binding

import app.databinding.WebContentBinding
import app.ui.binding.core.ViewModelBinder
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

class WebContentBindCollector(
    private val binder: WebContentViewModelBinder,
    private val viewModel: WebContentViewModel,
    private val scope: CoroutineScope,
    private val binding: WebContentBinding
) : suspend (CoroutineScope) -> Unit {
    // The binder launches it as a compiled lambda, with a completion slot it leaves null.
    constructor(
        binder: WebContentViewModelBinder, viewModel: WebContentViewModel, scope: CoroutineScope, binding: WebContentBinding,
        completion: Continuation<*>?,
    ) : this(binder, viewModel, scope, binding)

    /**
     * The launched scope is unused, and all binding goes through the constructor's scope.
     */
    override suspend fun invoke(launched: CoroutineScope) = bind()

    suspend fun bind() {
        coroutineScope {
            WebContentBindWithModel(
                binder,
                viewModel,
                scope,
                binding,
            ).run()
        }
    }

    private class WebContentBindWithModel(
        private val binder: WebContentViewModelBinder,
        private val model: WebContentViewModel,
        private val scope: CoroutineScope,
        private val binding: WebContentBinding
    ) {
        fun run() {
            val factory = binder
                .lazyLookup
                .value
            // The lookup key is the inner ContentModel's runtime class, not the view model's, so
            // this table is keyed by model types. A model class without an entry throws.
            val contentModel = model.model
            val modelClass = contentModel.javaClass
            val createBinder = factory.binders[modelClass]
                ?: throw Exception("Unhandled ViewModel type: $modelClass, actual ViewModel: $contentModel")
            (createBinder() as ViewModelBinder<WebContentBinding, ContentModel>)
                .bind(scope, binding, model.model)
        }
    }
}

/** The web content binder, as this collector names it. */
typealias WebContentViewModelBinder = ContentBinder
