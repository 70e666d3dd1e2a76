/*
 * Wraps nullable setting streams in typed Flow classes, built either from the site configuration
 * or from one SharedPreferences key. All the preference variants go through preferenceFlow. It
 * emits the key's value as soon as collection starts and again each time that key changes. Null
 * stands for an absent key, and current() takes one reading and stops.
 */
package app.dependencies

import android.content.SharedPreferences
import app.api.SiteConfigApiResponse
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map

/** A setting of the app's content read as an Int (e.g. a colour); null while it is unset. */
class IntegerContentFlow(private val values: Flow<Int?>) : Flow<Int?> by values {
    /**
     * Each factory builds a cold flow: nothing is read until a collector starts, and every
     * collector runs its own mapping of the site config.
     */
    companion object {
        /** The toolbar colour: the primary colour of the site theme. */
        @JvmStatic
        fun toolbarColor(siteConfig: Flow<SiteConfigApiResponse?>) = IntegerContentFlow(siteConfig.map { it?.siteTheme?.primaryColor })

        /**
         * contains is checked first because getInt needs a default; a missing key gives null
         * rather than 0.
         */
        @JvmStatic
        fun preference(prefs: SharedPreferences, key: String) =
            IntegerContentFlow(preferenceFlow(prefs, key) { if (contains(it)) getInt(it, 0) else null })
    }
}

/** A setting of the app's content read as a Boolean; null while it is unset. */
class BooleanContentFlow(private val values: Flow<Boolean?>) : Flow<Boolean?> by values {
    /**
     * firstOrNull takes the first emission and cancels the collection, so on a preference flow it
     * reads the value once and the listener is removed again at once.
     */
    suspend fun current(): Boolean? = firstOrNull()

    companion object {
        @JvmStatic
        fun preference(prefs: SharedPreferences, key: String) =
            BooleanContentFlow(preferenceFlow(prefs, key) { if (contains(it)) getBoolean(it, false) else null })
    }
}

/** A setting of the app's content read as a String; null while it is unset. */
class StringContentFlow(private val values: Flow<String?>) : Flow<String?> by values {
    suspend fun current(): String? = firstOrNull()

    companion object {
        @JvmStatic
        fun preference(prefs: SharedPreferences, key: String) = StringContentFlow(preferenceFlow(prefs, key) { getString(it, null) })
    }
}

/** The toolbar colour of the content now; null when the site gives none. */
suspend fun IntegerContentFlow.readToolbarColor(): Int? = firstOrNull()

/** The value of [key] now and after each change. */
private fun <T> preferenceFlow(prefs: SharedPreferences, key: String, read: SharedPreferences.(String) -> T?): Flow<T?> =
    callbackFlow {
        // The listener forwards changes to this key only, reading the fresh value from the
        // preferences it is handed; trySend does not suspend inside the callback.
        val listener = SharedPreferences.OnSharedPreferenceChangeListener { changed, name ->
            if (name == key) trySend(changed.read(key))
        }
        // The current value goes out before the listener is registered, so every collector starts
        // with the value at collection time, even if the key never changes.
        send(prefs.read(key))
        prefs.registerOnSharedPreferenceChangeListener(listener)
        // awaitClose keeps the flow open until the collector cancels, then unregisters the
        // listener so the preferences stop calling it.
        awaitClose { prefs.unregisterOnSharedPreferenceChangeListener(listener) }
    }
