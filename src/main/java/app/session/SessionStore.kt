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

/**
 * Keeps the user's session ([Session.state]) and remembers it in [settings] across starts. A session
 * belongs to the site state it was made in: when [siteStates] changes (another site, another app), it
 * ends.
 */
class SessionStore(scope: CoroutineScope, siteStates: Flow<*>, private val settings: SharedPreferences) {
    val state: StateFlow<Session.Info?> get() = Session.state

    init {
        settings.getString(KEY_URL, null)?.let { url ->
            Session.state.value = Session.Info(url.ifEmpty { null }, settings.getLong(KEY_SINCE, 0L))
        }
        // The first state is the one the remembered session was made in.
        siteStates.distinctUntilChanged().drop(1).onEach { signOut() }.launchIn(scope)
    }

    /** A login ended on [url]: the user is signed in from now on. */
    fun signIn(url: String?) {
        val info = Session.Info(url, System.currentTimeMillis())
        settings.edit().putString(KEY_URL, url.orEmpty()).putLong(KEY_SINCE, info.since).apply()
        Session.state.value = info
    }

    fun signOut() {
        settings.edit().remove(KEY_URL).remove(KEY_SINCE).apply()
        Session.state.value = null
    }

    private companion object {
        const val KEY_URL = "session_url"
        const val KEY_SINCE = "session_since"
    }
}
