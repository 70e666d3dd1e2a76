/*
 * Feeds a web view's vertical scroll offset into a producer channel. invoke installs a scroll
 * listener and then suspends in awaitClose until the channel closes, when it removes the listener
 * again.
 */
package app.ui.core

import android.webkit.WebView
import kotlin.coroutines.Continuation
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

/**
 * Producer of a web view's vertical scroll position, sent on each scroll. The web view binder builds it
 * as the compiled producer lambda, with a completion slot it leaves null.
 */
class ScrollChangesProducer(private val webView: WebView, completion: Continuation<*>?) :
    suspend (ProducerScope<Int>) -> Unit {
    override suspend fun invoke(producer: ProducerScope<Int>) {
        webView.setOnScrollChangeListener { _, _, scrollY, _, _ -> producer.trySend(scrollY) }
        producer.awaitClose { webView.setOnScrollChangeListener(null) }
    }
}
