package modal

import androidx.fragment.app.DialogFragment
import X4.ModalRequest

/**
 * The content dialog's presenter as the container's callbacks and the reset see it: [dialog] is the
 * dialog the presenter shows at the time it is asked for (dismissing it releases it from the presenter).
 */
class ModalPresenter(private val presenter: ModalContentPresenter) {
    @JvmField
    var dialog: DialogFragment? = presenter.fragment

    /** Shows the request in the content dialog. */
    fun present(request: ModalRequest) = presenter.show(request.request)
}
