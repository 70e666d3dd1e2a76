/*
 * Runs activity starts and toasts for callers that hold no activity by asking getActivity each
 * time. launch suspends until getActivity returns, starts the intent in the caller's coroutine and
 * returns false only on ActivityNotFoundException. showMessage returns at once and shows the toast
 * later on the main thread.
 */
package L5

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.widget.Toast
import app.messages.TransientMessageHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Starts activities and shows short messages from code that has no activity at hand: both wait for the
 * app's current activity ([getActivity]) and run on the main thread.
 */
class ActivityLauncher(private val getActivity: suspend () -> Activity) : TransientMessageHelper {
    /**
     * SupervisorJob keeps one failed toast from cancelling the scope, so later messages still
     * show; this scope is never cancelled, so a pending message waits for an activity as long as
     * the process lives.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /** Starts [intent] over the current activity; false when no app can handle it. */
    suspend fun launch(intent: Intent): Boolean {
        // Fetched on every call, so the intent starts over whichever activity is current at that
        // moment.
        val activity = getActivity()
        return try {
            activity.startActivity(intent)
            true
        } catch (e: ActivityNotFoundException) {
            Timber.w(e, "no activity for %s", intent)
            false
        }
    }

    override fun showMessage(messageId: Int) {
        scope.launch {
            val activity = getActivity()
            Toast.makeText(activity, messageId, Toast.LENGTH_SHORT).show()
        }
    }
}
