/*
 * Stores a session's url and since under two preference keys and rebuilds a Session.Info from
 * them; the presence of the url key marks a kept session.
 */
package z5

import O5.Session
import android.content.SharedPreferences

/** Keeps the result of the last login (the user's session) in preferences across starts. */
object LoginResultDataPersistor {
    private const val KEY_URL = "login_result_url"
    private const val KEY_SINCE = "login_result_since"

    fun save(prefs: SharedPreferences, session: Session.Info) {
        // A null url is written as "", which restore turns back into null; apply writes
        // asynchronously.
        prefs.edit().putString(KEY_URL, session.url.orEmpty()).putLong(KEY_SINCE, session.since).apply()
    }

    /** The kept session; null when there is none. */
    fun restore(prefs: SharedPreferences): Session.Info? =
        prefs.getString(KEY_URL, null)?.let { url -> Session.Info(url.ifEmpty { null }, prefs.getLong(KEY_SINCE, 0L)) }

    fun clear(prefs: SharedPreferences) {
        prefs.edit().remove(KEY_URL).remove(KEY_SINCE).apply()
    }

    override fun toString() = "LoginResultDataPersistor"
}
