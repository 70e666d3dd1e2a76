/*
 * Collects locate-site answers for as long as the calling coroutine runs, since a SharedFlow never
 * completes. For each non-null answer, the controller's onEnabled decides whether there is an
 * offer. If there is one, the dialog is built on the main thread and stored in controller.dialog,
 * which keeps a second dialog from opening while it is set.
 */
package app.location

import androidx.appcompat.app.AlertDialog
import app.api.LocateSiteResponse
import handlers.SiteCallbacks
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.withContext
import welbemex.kurogo.R
import kotlin.coroutines.Continuation

/**
 * Offers each locate-site answer the controller's onEnabled accepts in a dialog: switch to the nearest site
 * (its hello link, reported with the site id) or stay (the current site's page, opened as content).
 */
class ObserveLocateSiteTask(
    private val answers: SharedFlow<LocateSiteResponse?>,
    private val controller: LocateSiteController,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        answers.filterNotNull().collect { answer ->
            val offer = controller.onEnabled.invoke(answer) ?: return@collect
            // Dialogs need the main thread, while collection may run on another.
            withContext(Dispatchers.Main) { show(answer, offer) }
        }
    }

    private fun show(answer: LocateSiteResponse, offer: SiteCallbacks.Offer) {
        // One dialog at a time: dismissing it clears the controller's dialog later, on its own.
        if (controller.dialog != null) return
        val activity = offer.activity
        // When promptData is a map, the label is its value under the site id; with {"s1":
        // "Downtown"} and siteId "s1" it is "Downtown", and a missing entry or a non-map gives
        // "s1".
        val place = (answer.promptData as? Map<*, *>)?.get(offer.siteId)?.toString() ?: offer.siteId
        val builder = AlertDialog.Builder(activity)
            .setTitle(answer.summary)
            .setMessage(activity.getString(R.string.locate_site_message, place))
            .setPositiveButton(R.string.locate_site_switch, ShowLocateSiteResultClickListener(controller, offer.siteUrl))
            .setNegativeButton(R.string.locate_site_stay, offer.stayUrl?.let { ShowLocateSiteClickListener(controller, it) })
            .setOnDismissListener(DismissDialogListener(controller))
        // show() both displays the dialog and returns it, so the stored dialog is the one now on
        // screen.
        controller.dialog = builder.show()
    }
}
