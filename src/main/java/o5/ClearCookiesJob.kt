/*
 * Suspending function object that empties the shared cookie store and then reports true to the
 * callback; the completion argument is ignored.
 */
package o5

import U5.CookieStore
import android.webkit.ValueCallback
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Clears the app's HTTP cookies ([CookieStore.shared]), then tells [done] (true). The reset runs it
 * next to the WebView cookie clear, both counting down one callback.
 */
class ClearCookiesJob(
    private val done: ValueCallback<Boolean>,
    // The completion slot of the launched-lambda form the reset calls; the launch supplies its own.
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        CookieStore.shared.clear()
        // Reached only after clear returns, so whoever counts this callback sees the store already
        // emptied.
        done.onReceiveValue(true)
    }
}
