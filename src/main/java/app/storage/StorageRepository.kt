/*
 * Creates and finds two AES-GCM keys in the key store that StorageSource opens. The store key is
 * made without prompting on first use; the biometric key needs user authentication before use.
 * Both cipher getters look their key up by alias and set up a new cipher. To decrypt, callers pass
 * back the IV that the encrypting cipher chose.
 */
package app.storage

import android.os.Build
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import timber.log.Timber
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec

/**
 * The app's keys in the Android key store: the key of the secure store, and the biometric key
 * ([generateNewKey]) that only a biometric check of the user unlocks.
 */
class StorageRepository(@JvmField val source: StorageSource) {

    /** Makes a new biometric key (replacing the old one); false when the device cannot keep one. */
    fun generateNewKey(): Boolean = try {
        // Generating under an existing alias overwrites that entry, so data encrypted with the old
        // biometric key can no longer be decrypted.
        generate(BIOMETRIC_KEY) {
            setUserAuthenticationRequired(true)
            // The enrollment flag exists only from API 24; below that it is not set.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) setInvalidatedByBiometricEnrollment(true)
        }
        true
    } catch (e: Exception) {
        // Any failure while generating is logged and turned into false; nothing is rethrown.
        Timber.w(e, "no biometric key")
        false
    }

    /**
     * False both when the alias is missing and when the key store cannot be opened.
     */
    fun hasBiometricKey(): Boolean = source.keyStore()?.containsAlias(BIOMETRIC_KEY) == true

    fun deleteBiometricKey() {
        source.keyStore()?.takeIf { it.containsAlias(BIOMETRIC_KEY) }?.deleteEntry(BIOMETRIC_KEY)
    }

    /** A cipher with the biometric key, to be unlocked by the biometric prompt; null without the key. */
    fun biometricCipher(mode: Int, iv: ByteArray? = null): Cipher? = key(BIOMETRIC_KEY)?.let { cipher(it, mode, iv) }

    /** A cipher with the secure store's key (made on first use); null without a key store. */
    fun storeCipher(mode: Int, iv: ByteArray? = null): Cipher? {
        // The store key has no authentication requirement, so it is generated without prompting
        // the first time a store cipher is asked for.
        val key = key(STORE_KEY) ?: try {
            generate(STORE_KEY) {}
        } catch (e: Exception) {
            Timber.w(e, "no secure store key")
            return null
        }
        return cipher(key, mode, iv)
    }

    /**
     * Key store entries use no password; an entry that is not a SecretKey gives null.
     */
    private fun key(alias: String): SecretKey? = source.keyStore()?.getKey(alias, null) as? SecretKey

    private fun generate(alias: String, extra: KeyGenParameterSpec.Builder.() -> Unit): SecretKey {
        val generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, StorageSource.ANDROID_KEY_STORE)
        generator.init(
            KeyGenParameterSpec.Builder(alias, KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                .apply(extra)
                .build(),
        )
        return generator.generateKey()
    }

    private fun cipher(key: SecretKey, mode: Int, iv: ByteArray?): Cipher =
        Cipher.getInstance(TRANSFORMATION).apply {
            // Without an IV, an encrypting cipher picks its own, which the caller must read and
            // keep. Decrypting passes that IV back with a 128-bit tag. Errors from init reach the
            // caller.
            if (iv == null) init(mode, key) else init(mode, key, GCMParameterSpec(128, iv))
        }

    companion object {
        const val BIOMETRIC_KEY = "biometric_login_key"
        const val STORE_KEY = "secure_store_key"
        const val TRANSFORMATION = "AES/GCM/NoPadding"
    }
}
