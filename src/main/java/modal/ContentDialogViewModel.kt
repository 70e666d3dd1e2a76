/*
 * Splits one ContentRequestPipeline into the parts a content dialog uses: a Loader that submits
 * requests to the pipeline's input, and Pages over its content stack, which wraps the stack's
 * NavigationStack in a Stack that exposes depth, back navigation and clearing. Every member only
 * delegates, so all state stays in the pipeline and two view models built on one pipeline see the
 * same pages.
 */
package modal

import androidx.lifecycle.ViewModel
import app.content.ContentRequest
import app.pipeline.PipelineInput
import app.stack.ContentStack
import app.ui.binding.NavigationViewModel
import c5.ContentRequestPipeline
import j5.NavigationStack
import kotlinx.coroutines.flow.StateFlow

/** The content of a content dialog: its [loader] takes requests, its [pages] are the dialog's page stack. */
class ContentDialogViewModel(pipeline: ContentRequestPipeline) : ViewModel() {
    @JvmField
    val loader = Loader(pipeline.input)

    @JvmField
    val pages = Pages(pipeline.pipeline)

    class Loader(private val input: PipelineInput) {
        /** Shows [request] on top of the dialog's pages. */
        fun load(request: ContentRequest) = input.submit(request)
    }

    class Pages(@JvmField val content: ContentStack) {
        @JvmField
        val stack = Stack(content.stack)

        /** The content host showing the top page. */
        val view: NavigationViewModel get() = content.view
    }

    class Stack(private val pages: NavigationStack) {
        /** The number of pages. */
        val count: StateFlow<Int> get() = pages.depth

        /** Pops the top page; false when it is the only one. */
        fun goBack(): Boolean = pages.goBack()

        /**
         * Delegates to the navigation stack; nothing is held here that would also need resetting.
         */
        fun clear() = pages.clear()
    }
}
