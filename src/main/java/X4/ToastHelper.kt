/*
 * Passes the message's string resource id to showToast and ignores what showToast returns.
 */
package X4

import c5.StackEvents

/** Shows the message a content stack sent, through the app's toast function. */
object ToastHelper {
    @JvmStatic
    fun show(message: StackEvents.Message, showToast: (Int) -> Any?) {
        showToast(message.textRes)
    }
}
