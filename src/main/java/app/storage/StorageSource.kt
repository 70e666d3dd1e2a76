/*
 * Opens the Android key store and the app's private preference file for StorageRepository.
 */
package app.storage

import android.content.Context
import android.content.SharedPreferences
import java.security.KeyStore

/**
 * Where the app keeps its secrets: the Android key store (keys that never leave it) and a preference
 * file for the data they encrypt.
 */
class StorageSource(context: Context) {
    /**
     * Holds the application context, so a passed Activity is not kept alive.
     */
    private val context = context.applicationContext ?: context

    val preferences: SharedPreferences get() = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)

    /** The Android key store; null where the device (or the host) has none. */
    fun keyStore(): KeyStore? = try {
        // load(null) opens the Android key store; any failure gives null.
        KeyStore.getInstance(ANDROID_KEY_STORE).apply { load(null) }
    } catch (e: Exception) {
        null
    }

    companion object {
        const val ANDROID_KEY_STORE = "AndroidKeyStore"
        const val PREFERENCES = "secure_store"
    }
}
