/*
 * Sends a reset event through the presenter's view model lookup whenever this continuation is
 * invoked.
 */
package modal

import app.viewmodel.LookupEvent
import kotlinx.coroutines.CoroutineScope

class CreateDialogFragmentContinuation(
    private val presenter: ModalContentPresenter,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        presenter.contentRequestViewModelLookup.events.emit(LookupEvent.Reset)
    }
}
