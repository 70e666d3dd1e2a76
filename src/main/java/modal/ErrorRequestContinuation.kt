/*
 * Passes a failed content request to the dialog's error handler along with a continuation the
 * handler can invoke; that continuation runs the given callback and then checks the dialog's page
 * stack.
 */
package modal

import kotlinx.coroutines.CoroutineScope

class ErrorRequestContinuation(
    private val fragment: ContentDialogFragment,
    private val error: Throwable,
    private val callback: suspend () -> Unit
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        fragment.modalDependencies.contentRequestErrorHandler.handle(
            error,
            ErrorInvokeContinuation(callback, fragment)::invoke
        )
    }

    class ErrorInvokeContinuation(
        private val callback: suspend () -> Unit,
        private val fragment: ContentDialogFragment
    ) {
        /**
         * The callback runs first, so the stack count is read only after the callback has
         * finished.
         */
        suspend operator fun invoke() {
            callback()
            // Nothing left to show once the handler is done: close the dialog.
            if (fragment.viewModel()
                    .pages.stack.count.value == 0
            ) fragment.dismiss()
        }
    }
}
