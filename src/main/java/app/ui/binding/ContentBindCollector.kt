/*
 * Turns events from a content view model into bound layouts. The collector is launched as a
 * suspend function of a scope and passes owner.events to bindEvents. Whatever view model
 * bindEvents hands to the block goes to a fresh inner collector. That collector picks a layout by
 * the view model's runtime class, or falls back to the web content layout for a
 * WebContentViewModel. It then finds a binder for the same class and runs it inside
 * coroutineScope, so binding suspends until the work launched there finishes. Both the inflater
 * table and the binder table are read from the shared binder.
 */
package app.ui.binding

import androidx.lifecycle.ViewModel
import androidx.viewbinding.ViewBinding
import app.databinding.ContentViewModelBinding
import app.databinding.WebContentViewModelBinding
import app.ui.binding.core.ViewModelBinder
import app.ui.binding.core.bindEvents
import app.ui.binding.core.inflateBinding
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

class ContentBindCollector(
    private val owner: ContentViewModel,
    private val binder: ContentViewModelBinder,
    private val binding: ContentViewModelBinding
) : suspend (CoroutineScope) -> Unit {
    // The binder launches it as a compiled lambda, with a completion slot it leaves null.
    constructor(owner: ContentViewModel, binder: ContentViewModelBinder, binding: ContentViewModelBinding, completion: Continuation<*>?) :
        this(owner, binder, binding)

    /**
     * Runs when launched and delegates to bind with the launching scope, so the event binding
     * lives as long as that scope.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        bind(scope)
    }
    
    fun bind(scope: CoroutineScope) =
        bindEvents(owner.events, scope) { ContentViewBindCollector(binder, binding).bind(it) }

    private class ContentViewBindCollector(
        private val binder: ContentViewModelBinder,
        private val binding: ContentViewModelBinding
    ) {
        
        /**
         * Layout is chosen before the binder. A registered inflater wins even for a
         * WebContentViewModel, and the web fallback is used only when no inflater exists. Both
         * lookups key on the runtime class, so a subclass needs its own entries.
         */
        suspend fun bind(viewModel: ViewModel) {
            // Layout inflater registered for this view model type, if any
            val viewBoundBinding = binder.inflaterFactory.value.inflaters[viewModel.javaClass]?.invoke()

            if (viewBoundBinding != null) {
                // The layout is inflated under the host root before the binder is looked up, so a
                // missing binder throws after inflation has already happened.
                val inflatedBinding =
                    inflateBinding(binding.root, viewBoundBinding)

                val factory = binder.binderFactory.value
                val viewModelClass = viewModel.javaClass
                val createBinder = factory.binders[viewModelClass]
                    ?: throw Exception("Unhandled ViewModel type: $viewModelClass, actual ViewModel: $viewModel")
                // The cast is unchecked and depends on the factory pairing this class with a
                // binder that accepts whatever binding type the registered inflater produced.
                val binderFn = createBinder() as ViewModelBinder<ViewBinding, ViewModel>

                // coroutineScope makes bind suspend until every coroutine the binder launches in
                // this scope completes, and it rethrows their failures to the caller.
                coroutineScope {
                    ContentBindWithContentLayout(
                        binderFn,
                        inflatedBinding,
                        viewModel
                    ).run(this)
                }
            } else if (viewModel is WebContentViewModel) {
                // Web content without a registered layout falls back to the web content layout
                val inflatedBinding =
                    inflateBinding(
                        binding.root,
                        WebContentViewModelBinding::inflate
                    )

                val factory = binder.binderFactory.value
                val viewModelClass = viewModel.javaClass
                val createBinder = factory.binders[viewModelClass]
                    ?: throw Exception("Unhandled ViewModel type: $viewModelClass, actual ViewModel: $viewModel")
                val binderFn = createBinder() as ViewModelBinder<ViewBinding, WebContentViewModel>

                coroutineScope {
                    ContentBindWithWebLayout(
                        binderFn,
                        inflatedBinding,
                        viewModel
                    ).run(this)
                }
            } else {
                // Reached when the class has no registered inflater and the view model is not web
                // content.
                throw UnsupportedOperationException()
            }
        }
         


        // Binds the inflated layout to the view model within the given scope.
        private class ContentBindWithContentLayout(
            private val binderFn: ViewModelBinder<ViewBinding, ViewModel>,
            private val t: ViewBinding,
            private val result: ViewModel,
        ) {
            /**
             * The binder gets the scope created in bind, so its work is awaited there.
             */
            fun run(scope: CoroutineScope) = binderFn.bind(scope, t, result)
        }

        private class ContentBindWithWebLayout(
            private val binderFn: ViewModelBinder<ViewBinding, WebContentViewModel>,
            private val t: WebContentViewModelBinding,
            private val result: WebContentViewModel
        ) {
            fun run(scope: CoroutineScope) {
                binderFn.bind(scope, t, result)
            }
        }
    }
}

/** The content host binder, as this collector names it. */
typealias ContentViewModelBinder = SplashViewModelBinder
