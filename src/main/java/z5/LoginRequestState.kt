/*
 * Sealed states of a login request: a holder of the pending LoginState, then one of two singleton
 * outcomes.
 */
package z5

import app.api.LoginState

/**
 * The state of the user's login request: [LoginRequestHolder] while one is asked for (or none
 * yet), then [Completed] or [Cancelled].
 */
sealed class LoginRequestState {
    /**
     * Each object overrides toString so that logs show its name.
     */
    object Completed : LoginRequestState() {
        override fun toString() = "Completed"
    }

    object Cancelled : LoginRequestState() {
        override fun toString() = "Cancelled"
    }
}

/** A login request waiting to be routed; a null [request] means none has been made yet. */
data class LoginRequestHolder(@JvmField val request: LoginState?) : LoginRequestState()
