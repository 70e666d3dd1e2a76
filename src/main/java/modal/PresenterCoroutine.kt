/*
 * Suspending function object that, when invoked with a scope, builds a
 * CreateDialogFragmentContinuation for the presenter and runs it in that scope; the completion
 * argument is accepted and ignored.
 */
package modal

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** The launched form of [CreateDialogFragmentContinuation]: runs it for [presenter] in the launch's scope. */
class PresenterCoroutine(
    private val presenter: ModalContentPresenter,
    // The completion slot of the launched-lambda form the callers use; the launch supplies its own.
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = CreateDialogFragmentContinuation(presenter)(scope)
}
