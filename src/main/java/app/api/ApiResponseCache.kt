/*
 * Gives typed JSON access to one SharedPreferences file, opened on first use; callers supply the
 * serializer or the parser.
 */
package app.api

import android.content.Context
import android.content.SharedPreferences
import androidx.core.util.Supplier
import app.settings.AppSettings

/**
 * The cached API answers (keys `helloResponseJson`, `menusResponseJson`, `siteConfigResponseJson`,
 * `sitesResponseJson`, `locateSiteResponseJson`, `messagingRegistrationResponseJson`), kept as JSON text in
 * the app preferences.
 */
class ApiResponseCache(context: Context) {
    val sharedPreferences: Lazy<SharedPreferences> = lazy {
        context.getSharedPreferences(AppSettings.APP_PREFERENCES, Context.MODE_PRIVATE)
    }

    /**
     * The supplier hands out the same lazily opened preferences.
     */
    @JvmField val preferences: Supplier<SharedPreferences> = Supplier { sharedPreferences.value }

    /** Stores [serializer]'s JSON for [value]; a null value or a null JSON removes the key. */
    fun <T> putJson(key: String, value: T?, serializer: Function1<T, String?>) {
        val json = value?.let(serializer)
        // Writing null clears a cached answer; apply updates memory at once and writes to disk in
        // the background.
        sharedPreferences.value.edit().apply { if (json != null) putString(key, json) else remove(key) }.apply()
    }

    /** Reads the JSON under [key] back through [parser]; null when the key is absent. */
    fun <T> getJson(key: String, parser: (String) -> T): T? = sharedPreferences.value.getString(key, null)?.let(parser)
}
