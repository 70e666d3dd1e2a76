/*
 * Resolves the server URL on each call, from the preferences first and then the manifest
 * meta-data, and never caches it. setServerUrl writes the preference and then posts a UrlChange
 * through the nested Changes, whose events collectors subscribe to.
 */
package O4

import android.os.Bundle
import android.content.SharedPreferences
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/**
 * Where the app finds its server: the `KurogoURL` key of [preferences] (the prefs file `null`), else the
 * `KurogoURL` manifest meta-data. The app reset also clears `launch_url`, the URL the app was last launched with.
 */
class LaunchSettings(@JvmField val metaData: Bundle, @JvmField val preferences: SharedPreferences) {
    /** Server URL changes; [Changes.post] never suspends. */
    @JvmField val changes = Changes()

    /** The server's base URL, ending with "/", or null when neither the prefs nor the manifest give one. */
    fun currentUrl(): String? {
        // The preference wins over the meta-data; when neither has the key, the result is null.
        val url = preferences.getString(KEY_URL, null) ?: metaData.getString(KEY_URL) ?: return null
        // Adds a trailing slash when it is missing: "a/b" becomes "a/b/", and "a/b/" stays as it
        // is.
        return if (url.endsWith("/")) url else "$url/"
    }

    /** Points the app at another server and tells the listeners of [changes]. */
    fun setServerUrl(url: String?) {
        // old is read before the write so that the change carries both values; a null url removes
        // the preference, and currentUrl then falls back to the meta-data.
        val old = currentUrl()
        preferences.edit().putString(KEY_URL, url).apply()
        // apply updates the in-memory preferences at once, so this read already sees the new
        // value; a change is posted even when old and new are equal.
        changes.post(UrlChange(old, currentUrl()))
    }

    class Changes {
        /**
         * No replay and room for 8 pending events; a ninth drops the oldest, so tryEmit never
         * fails, and posts made while nobody collects are lost.
         */
        private val flow = MutableSharedFlow<UrlChange>(extraBufferCapacity = 8, onBufferOverflow = BufferOverflow.DROP_OLDEST)
        val events: SharedFlow<UrlChange> get() = flow

        fun post(change: UrlChange) {
            flow.tryEmit(change)
        }
    }

    companion object {
        const val KEY_URL = "KurogoURL"
    }
}
