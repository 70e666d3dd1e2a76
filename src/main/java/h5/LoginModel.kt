/*
 * login records the host activity's class with its session in running, and the two watchers
 * started in init use that pair to know which session to cancel. The session reports its end page
 * or its failure through two deferreds, and a select takes whichever completes first. running is
 * cleared on every exit from login, so events that arrive between logins are ignored.
 */
package h5

import android.app.Activity
import app.activity.ActivityResult
import app.renvitro.LoginSessionLoader
import app.renvitro.RenviTro
import app.session.LoginSession
import androidx.lifecycle.Lifecycle
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Runs the user's logins: [login] shows the site's login page over the current activity (a session of
 * [sessions]) and waits for its end. Signed in, [authState] becomes true and [onSignedIn] gets the page to go
 * on with (the [referrer] of the login, else the page the login ended on). A login the user closes, whose
 * activity (of [tracker]) is destroyed, that another activity (a sign-in service) ends with a cancelled result
 * ([activityResults]) fails; one whose caller stops waiting is closed.
 */
class LoginModel(
    private val scope: CoroutineScope,
    private val tracker: N4.ActivityTracker,
    private val referrer: () -> RenviTro?,
    private val authState: MutableStateFlow<Boolean>,
    activityResults: Flow<ActivityResult>,
    private val onSignedIn: suspend (String?) -> Unit,
    private val sessions: LoginSessionLoader,
) {
    /**
     * Volatile because the collectors started in init read it while login writes it. Null means no
     * login is running.
     */
    @Volatile
    private var running: Pair<Class<*>, LoginSession>? = null

    val state: StateFlow<Boolean> get() = authState

    init {
        tracker.activityEvents.onEach { event ->
            val (owner, session) = running ?: return@onEach
            // Only the destruction of an activity of the same class as the login's host cancels
            // the session. Events from other activities are ignored.
            if (event.event == Lifecycle.Event.ON_DESTROY && event.activityClass == owner) session.cancel()
        }.launchIn(scope)
        // Any cancelled result cancels the running session, whichever activity returned it.
        activityResults.onEach { result -> if (result.resultCode == Activity.RESULT_CANCELED) running?.second?.cancel() }.launchIn(scope)
    }

    /** Logs in on the page [loginUrl]; true when the user is signed in. */
    suspend fun login(loginUrl: String): Boolean {
        val host = tracker.getActivity()
        val end = CompletableDeferred<String?>()
        val failed = CompletableDeferred<Unit>()
        val session = sessions.loadSession(loginUrl, { end.complete(it) }, { failed.complete(Unit) })
        running = host.javaClass to session
        try {
            session.start()
            // Example: the end callback gives a URL, end completes and select yields true. The
            // failure callback completes failed instead and yields false.
            val signedIn = kotlinx.coroutines.selects.select {
                end.onAwait { true }
                failed.onAwait { false }
            }
            authState.value = signedIn
            // A referrer wins over the end page. end.await() returns at once here because end has
            // already completed.
            if (signedIn) onSignedIn(referrer()?.asString() ?: end.await())
            return signedIn
        } finally {
            // Runs even when the caller is cancelled while waiting in select. A session with no
            // outcome yet is cancelled there, and clearing running stops later events from
            // reaching it.
            if (session.outcome == null) session.cancel()
            running = null
        }
    }

    /** The user signed out. */
    fun logout() {
        // Any login in progress is cancelled before the state turns false.
        running?.second?.cancel()
        authState.value = false
    }
}
