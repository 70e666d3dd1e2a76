/*
 * Holds one activity weakly and moves through four states. attach gives ATTACHED, left turns it
 * into AWAY, resumed turns it into RETURNED, and detach sets DETACHED unless the state is
 * RETURNED. awaitReturn waits on the state flow for RETURNED or DETACHED.
 */
package app.session

import android.app.Activity
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import java.lang.ref.WeakReference

/**
 * Follows the activity that opened something outside the app (a Custom Tab): attached to it, told when
 * it left the screen and when the user came back to it. [awaitReturn] suspends until the user is back.
 */
class ActivityTracker {
    enum class State { DETACHED, ATTACHED, AWAY, RETURNED }

    /**
     * Weak, so tracking never keeps a finished activity in memory; isTracking compares by
     * identity, not equality.
     */
    private var activity = WeakReference<Activity>(null)
    private val current = MutableStateFlow(State.DETACHED)

    val state: StateFlow<State> get() = current

    fun attach(activity: Activity) {
        this.activity = WeakReference(activity)
        current.value = State.ATTACHED
    }

    fun isTracking(activity: Activity): Boolean = this.activity.get() === activity

    /** The tracked activity went out of view (the outside page is in front). */
    fun left() {
        if (current.value == State.ATTACHED) current.value = State.AWAY
    }

    /** The tracked activity is in front again; true when the user came back from outside. */
    fun resumed(): Boolean {
        // Only a resume after left counts, so a resume straight after attach returns false and
        // leaves the state as it was.
        if (current.value != State.AWAY) return false
        current.value = State.RETURNED
        return true
    }

    fun detach() {
        activity.clear()
        // RETURNED survives detach, so a caller that awaits after the activity is gone still
        // learns that the user came back.
        if (current.value != State.RETURNED) current.value = State.DETACHED
    }

    /** Suspends until the user came back to the tracked activity; false when it went away without that. */
    suspend fun awaitReturn(): Boolean =
        current.first { it == State.RETURNED || it == State.DETACHED } == State.RETURNED
}
