/*
 * Bridges page JavaScript to Kotlin: postMessage forwards each string unchanged to the onMessage
 * callback given at construction.
 */
package app.interception

import android.webkit.JavascriptInterface

/**
 * The object a page reaches as window.interception: each message it posts (a JSON string) goes to
 * onMessage. WebView calls it on a background thread.
 */
class InterceptionInterface(private val onMessage: (String) -> Unit) : app.content.KeyNormalizer {
    /**
     * Without this annotation WebView does not expose the method to page scripts.
     */
    @JavascriptInterface
    fun postMessage(message: String) = onMessage(message)
}
