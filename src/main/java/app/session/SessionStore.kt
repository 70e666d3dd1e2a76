/*
 * Wraps the shared Session.state flow: a remembered session is restored at construction, signIn
 * saves and publishes a new session, and signOut clears both. A watcher in the given scope signs
 * out on every change of the site state after its first value.
 */
package app.session

import O5.Session
import android.content.SharedPreferences
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import z5.LoginResultDataPersistor

/**
 * Keeps the user's session ([Session.state]) and remembers it in [settings] across starts. A session
 * belongs to the site state it was made in: when [siteStates] changes (another site, another app), it
 * ends.
 */
class SessionStore(scope: CoroutineScope, siteStates: Flow<*>, private val settings: SharedPreferences) {
    val state: StateFlow<Session.Info?> get() = Session.state

    init {
        // Only a restored session replaces the state; without one, the state keeps whatever it
        // held.
        LoginResultDataPersistor.restore(settings)?.let { Session.state.value = it }
        // The first state is the one the remembered session was made in.
        siteStates.distinctUntilChanged().drop(1).onEach { signOut() }.launchIn(scope)
    }

    /** A login ended on [url]: the user is signed in from now on. */
    fun signIn(url: String?) {
        // Records the page the login ended on and the time in milliseconds since the epoch; the
        // session is saved before it is published.
        val info = Session.Info(url, System.currentTimeMillis())
        LoginResultDataPersistor.save(settings, info)
        Session.state.value = info
    }

    /** Ends the session (the container's session clear). */
    fun clear() = signOut()

    fun signOut() {
        LoginResultDataPersistor.clear(settings)
        Session.state.value = null
    }
}
