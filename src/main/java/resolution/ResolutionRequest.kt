/*
 * Wraps a ResolvableApiException: start launches its resolution for a result, and finish passes
 * the outcome to the listener at most once, whether it comes from a failed start or a later call.
 */
package resolution

import android.app.Activity
import android.content.IntentSender
import com.google.android.gms.common.api.ResolvableApiException
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Asks the user, in Google Play services' dialog, to fix a settings problem (e.g. location off). The
 * [listener] hears once whether the problem was fixed.
 */
class ResolutionRequest(private val problem: ResolvableApiException, private val listener: Listener) {
    interface Listener {
        fun onRejected()

        fun onResolved()
    }

    private val finished = AtomicBoolean(false)

    /** Shows the dialog over [activity]; rejected at once when it cannot be shown. */
    fun start(activity: Activity, requestCode: Int) {
        try {
            problem.startResolutionForResult(activity, requestCode)
        } catch (e: IntentSender.SendIntentException) {
            finish(false)
        }
    }

    fun finish(resolved: Boolean) {
        // Only the first finish reaches the listener; later calls, e.g. a result after a failed
        // start, return here.
        if (!finished.compareAndSet(false, true)) return
        if (resolved) listener.onResolved() else listener.onRejected()
    }
}
