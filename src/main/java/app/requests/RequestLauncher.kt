/*
 * launch hands this launcher, the activity and the reason to DispatchingFunction. RequestCallback
 * emits each answer on results as a (reason, granted) pair.
 */
package app.requests

import androidx.appcompat.app.AppCompatActivity
import app.ui.binding.DispatchingFunction
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Asks the user for the runtime permission [request] through the registry [handler]; the answers come in
 * [results] with the reason they were asked for.
 */
class RequestLauncher(@JvmField val request: String, @JvmField val handler: Lazy<PermissionRequests>) {
    /**
     * results has no replay, so collectors see only answers emitted after they start. tryEmit
     * drops an answer once eight are buffered for a slow collector.
     */
    @JvmField val results = MutableSharedFlow<Pair<String, Boolean>>(extraBufferCapacity = 8)

    /** Asks [activity], unless a request for the same permission is still pending. */
    fun launch(activity: AppCompatActivity, reason: String) {
        DispatchingFunction(this, activity, reason, 2).invoke()
    }
}

/** The answer to a permission request of [launcher] made of [activity] for [reason]. */
class RequestCallback(private val launcher: RequestLauncher, private val activity: AppCompatActivity, private val reason: String) :
    (Boolean) -> Unit {
    override fun invoke(granted: Boolean) {
        // An answer that arrives after the activity went is not handed on.
        if (!activity.isFinishing) launcher.results.tryEmit(reason to granted)
    }
}
