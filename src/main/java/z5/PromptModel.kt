/*
 * Keeps the user's biometric-unlock choice in preferences and runs a BiometricPrompt, turning its
 * callbacks into a suspend call that returns true or false. authenticate checks the choice and the
 * device first, asks the supplied activity function for a host, then shows the prompt on the main
 * thread and waits for a single callback.
 */
package z5

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import app.context.ContextHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume

/**
 * The biometric unlock of the app: whether the user turned it on ([enabled], kept in [prefs]), whether
 * the device can do it, and the prompt ([authenticate]) over the current activity.
 */
class PromptModel(
    context: Context,
    @JvmField val scope: CoroutineScope,
    private val prefs: SharedPreferences,
    private val activity: suspend () -> Activity,
) : ContextHolder(context) {

    /**
     * False when it has never been set.
     */
    var enabled: Boolean
        get() = prefs.getBoolean(KEY_ENABLED, false)
        set(value) {
            prefs.edit().putBoolean(KEY_ENABLED, value).apply()
        }

    /** Whether the device has a strong biometric the user enrolled. */
    fun canAuthenticate(): Boolean =
        BiometricManager.from(context).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG) == BiometricManager.BIOMETRIC_SUCCESS

    /**
     * Asks the user for the biometric check over the current activity; true when it passed. Without the
     * biometric unlock turned on, or a device that can do it, it is false at once.
     */
    suspend fun authenticate(title: String, cancel: String, crypto: BiometricPrompt.CryptoObject? = null): Boolean {
        if (!enabled || !canAuthenticate()) return false
        // BiometricPrompt needs a FragmentActivity as host; any other activity gives false without
        // showing a prompt.
        val host = activity() as? FragmentActivity ?: return false
        // BiometricPrompt must be built and shown on the main thread, whatever dispatcher called
        // authenticate.
        return withContext(Dispatchers.Main) {
            suspendCancellableCoroutine { done ->
                val prompt = BiometricPrompt(host, ContextCompat.getMainExecutor(host), object : BiometricPrompt.AuthenticationCallback() {
                    override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                        // Only success or error ends the wait. onAuthenticationFailed is not
                        // overridden, so a failed attempt leaves the prompt open for another try.
                        // The isActive check keeps a late callback from resuming after
                        // cancellation.
                        if (done.isActive) done.resume(true)
                    }

                    override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                        // Errors, including a press of the negative button and a dismissal by the
                        // system, give false.
                        if (done.isActive) done.resume(false)
                    }
                })
                val info = BiometricPrompt.PromptInfo.Builder()
                    .setTitle(title)
                    .setNegativeButtonText(cancel)
                    .setAllowedAuthenticators(BiometricManager.Authenticators.BIOMETRIC_STRONG)
                    .build()
                if (crypto == null) prompt.authenticate(info) else prompt.authenticate(info, crypto)
                // Cancelling the calling coroutine closes the prompt, so it does not stay on
                // screen with no one waiting for it.
                done.invokeOnCancellation { prompt.cancelAuthentication() }
            }
        }
    }

    companion object {
        const val KEY_ENABLED = "biometric_unlock_enabled"
    }
}
