/*
 * Holds one application context in a static instance set by init and opens the two named private
 * preference files through it. Every static getter needs that instance, so a call before init
 * throws IllegalStateException.
 */
package app.settings

import android.content.Context
import android.content.SharedPreferences
import java.util.UUID

/**
 * The app-wide preference files: the app preferences (where the API answers are cached) and the global
 * preferences (with the installation GUID). [init] must run first (the Application and the API sequencer
 * call it).
 */
class AppSettings private constructor(@JvmField val context: Context) {

    companion object {
        const val APP_PREFERENCES = "app_preferences"
        const val GLOBAL_PREFERENCES = "global_preferences"
        private const val KEY_GUID = "guid"

        /**
         * Volatile, so an instance set by init on one thread is seen by getters on other threads;
         * a later init replaces it.
         */
        @Volatile
        private var instance: AppSettings? = null

        @JvmStatic
        fun init(context: Context): AppSettings = AppSettings(context.applicationContext ?: context).also { instance = it }

        @JvmStatic
        fun getInstance(): AppSettings = checkNotNull(instance) { "AppSettings.init(context) must be called first" }

        @JvmStatic
        fun getAppPreferences(): SharedPreferences =
            getInstance().context.getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE)

        @JvmStatic
        fun getGlobalPreferences(): SharedPreferences =
            getInstance().context.getSharedPreferences(GLOBAL_PREFERENCES, Context.MODE_PRIVATE)

        /** The GUID made at the first call of this installation. */
        @JvmStatic
        @Synchronized
        fun getGuid(): String {
            val prefs = getGlobalPreferences()
            // Synchronized so that two first calls cannot each make and store a different GUID.
            // apply writes to disk later, but the value is readable from the preferences at once.
            return prefs.getString(KEY_GUID, null) ?: UUID.randomUUID().toString().also {
                prefs.edit().putString(KEY_GUID, it).apply()
            }
        }
    }
}
