/*
 * Implements ErrorHandler by logging the error and showing an AlertDialog that suspends the caller
 * until the user answers. The answer comes back through a cancellable continuation, and retry runs
 * in the caller's context only after the dialog has closed.
 */
package Z4

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import app.error.ErrorHandler
import app.resources.ResourceProvider
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import timber.log.Timber
import welbemex.kurogo.R
import kotlin.coroutines.resume

/**
 * Shows errors in a dialog over the current activity ([getActivity]): the error's message, and a retry
 * button when the error can be retried. [handle] returns once the dialog is closed; a chosen retry runs then.
 */
class DialogPresenter(
    private val resources: ResourceProvider,
    private val getActivity: suspend () -> Activity,
) : ErrorHandler {

    override suspend fun handle(error: Throwable, retry: (suspend () -> Unit)?) {
        // Cancellation is rethrown, not shown, so a cancelled caller stops without a dialog.
        if (error is CancellationException) throw error
        Timber.w(error, "error shown to the user")
        val activity = getActivity()
        // A null or blank message falls back to the error_dialog_message string.
        val message = error.message?.takeIf { it.isNotBlank() } ?: resources.getString(R.string.error_dialog_message)
        // The dialog is built and shown on the main thread; withContext returns to the caller's
        // dispatcher with the answer.
        val retried = withContext(Dispatchers.Main) {
            // Each listener checks isActive because a continuation resumes only once: the first
            // answer wins and any later one does nothing.
            suspendCancellableCoroutine { continuation ->
                val builder = AlertDialog.Builder(activity)
                    .setMessage(message)
                    .setOnCancelListener { if (continuation.isActive) continuation.resume(false) }
                    .setNegativeButton(R.string.error_dialog_dismiss) { _, _ -> if (continuation.isActive) continuation.resume(false) }
                if (retry != null) {
                    builder.setPositiveButton(R.string.error_dialog_retry) { _, _ -> if (continuation.isActive) continuation.resume(true) }
                }
                val dialog = builder.show()
                // When the caller is cancelled while the dialog is up, the dialog is dismissed.
                continuation.invokeOnCancellation { dialog.dismiss() }
            }
        }
        // retry runs only after a Retry tap, and only when a retry was given.
        if (retried && retry != null) retry()
    }
}
