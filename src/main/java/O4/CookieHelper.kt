/*
 * Clears the WebView cookie store and holds the CookieStore that the app's HTTP clients share.
 * clearAll leaves that shared store untouched.
 */
package O4

import android.content.Context
import android.webkit.CookieManager
import android.webkit.ValueCallback

/** The cookies of the app's web pages (the WebView cookie store). */
object CookieHelper {
    /** Held while the app's own cookie jobs run, so that two clears do not overlap. */
    @JvmField
    val lock: Any? = Any()

    /** The cookies of the app's own HTTP requests. */
    @JvmField
    val store: U5.CookieStore = U5.CookieStore.shared

    /** Removes every cookie and tells [callback] when the store is empty. */
    @JvmStatic
    fun clearAll(context: Context, callback: ValueCallback<Boolean>) {
        val cookies = CookieManager.getInstance()
        // flush runs inside the callback, after removal, so the emptied store is written out
        // before callback learns whether any cookie was removed.
        cookies.removeAllCookies { removed ->
            cookies.flush()
            callback.onReceiveValue(removed)
        }
    }
}
