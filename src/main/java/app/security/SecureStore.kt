/*
 * Encrypts each value with a cipher from the storage repository and keeps it as text in the
 * repository's preferences. get reverses put by using the IV that was stored with the value.
 * remove drops the entry and needs no key store.
 */
package app.security

import android.util.Base64
import app.storage.StorageRepository
import javax.crypto.Cipher

/**
 * Secrets of the app (the session token of a login) kept encrypted with a key of the Android key store.
 * Where there is no key store nothing is kept: [put] is false and [get] null.
 */
class SecureStore(private val keys: StorageRepository) {
    private val prefs get() = keys.source.preferences

    /** Keeps [value] under [name]; false when it cannot be kept encrypted. */
    fun put(name: String, value: String): Boolean {
        val cipher = keys.storeCipher(Cipher.ENCRYPT_MODE) ?: return false
        val data = cipher.doFinal(value.toByteArray(Charsets.UTF_8))
        // Stored as the Base64 IV, a colon, then the Base64 ciphertext. NO_WRAP keeps both free of
        // line breaks, and Base64 has no colon, so get can split on the first colon.
        prefs.edit()
            .putString(name, Base64.encodeToString(cipher.iv, Base64.NO_WRAP) + ":" + Base64.encodeToString(data, Base64.NO_WRAP))
            .apply()
        return true
    }

    fun get(name: String): String? {
        val stored = prefs.getString(name, null) ?: return null
        val iv = Base64.decode(stored.substringBefore(':'), Base64.NO_WRAP)
        val data = Base64.decode(stored.substringAfter(':'), Base64.NO_WRAP)
        // The IV saved by put is handed back, so decryption uses the same IV that encryption made.
        val cipher = keys.storeCipher(Cipher.DECRYPT_MODE, iv) ?: return null
        return String(cipher.doFinal(data), Charsets.UTF_8)
    }

    fun remove(name: String) {
        prefs.edit().remove(name).apply()
    }
}
