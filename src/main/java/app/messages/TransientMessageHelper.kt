/*
 * Callers pass a string resource id, not text, and implementations resolve it.
 */
package app.messages

import androidx.annotation.StringRes

/** Shows short messages (toasts) over whatever screen the app shows. */
interface TransientMessageHelper {
    fun showMessage(@StringRes messageId: Int)
}
