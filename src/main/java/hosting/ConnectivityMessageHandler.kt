/*
 * Keeps at most one connectivity dialog on the activity. Each call dismisses the current dialog
 * before deciding on a new one, and the lifecycle observer dismisses it on destroy, so none is
 * left showing after onDestroy.
 */
package hosting

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.dependencies.DismissAndFinishClickListener
import app.dependencies.WirelessSettingsClickListener
import welbemex.kurogo.R
import welbemex.kurogo.activity.ModuleActivity

/**
 * Shows the connectivity messages of the activity: a message is a dialog that offers the wireless settings
 * or leaving the app; no message (null) takes the dialog away.
 */
class ConnectivityMessageHandler(private val activity: ModuleActivity, kind: Int) : (Any?) -> Unit {
    private var dialog: AlertDialog? = null

    init {
        // Only kind 0 is accepted. Any other kind throws IllegalArgumentException at construction.
        require(kind == 0) { "ConnectivityMessageHandler kind $kind" }
        activity.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) = dismiss()
        })
    }

    override fun invoke(message: Any?) {
        dismiss()
        // null or any value that is not a CharSequence only removes the current dialog.
        val text = message as? CharSequence ?: return
        // The dialog cannot be cancelled, so the user leaves it only through the settings or
        // close-app button, or when a new message arrives.
        dialog = AlertDialog.Builder(activity)
            .setMessage(text)
            .setCancelable(false)
            .setPositiveButton(R.string.connectivity_open_settings, WirelessSettingsClickListener(activity))
            .setNegativeButton(R.string.connectivity_close_app, DismissAndFinishClickListener(activity))
            .show()
    }

    private fun dismiss() {
        dialog?.dismiss()
        dialog = null
    }
}
