/*
 * Every attach, detach and layout change calls the same local send, which reads the view's
 * attachment and size at that moment.
 */
package hosting

import android.view.View
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlin.coroutines.Continuation

/**
 * The body of the root view's state flow (a callbackFlow): the state now, then after every attach,
 * detach and layout of [root], until the collector stops.
 */
class RootViewStateFlowBlock(
    private val root: View,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (ProducerScope<RootViewState>) -> Unit {

    override suspend fun invoke(producer: ProducerScope<RootViewState>) {
        fun send() {
            // trySend does not suspend, so the listeners never block the thread that calls them. A
            // snapshot the channel cannot accept is dropped.
            producer.trySend(RootViewState(root.isAttachedToWindow, root.width, root.height))
        }
        val attachListener = object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) = send()
            override fun onViewDetachedFromWindow(v: View) = send()
        }
        val layoutListener = View.OnLayoutChangeListener { _, _, _, _, _, _, _, _, _ -> send() }
        root.addOnAttachStateChangeListener(attachListener)
        root.addOnLayoutChangeListener(layoutListener)
        // The first snapshot is sent after both listeners are added, so no change in between is
        // missed.
        send()
        // Suspends until the flow is cancelled or closed, then removes both listeners so the view
        // keeps no reference to this producer.
        producer.awaitClose {
            root.removeOnAttachStateChangeListener(attachListener)
            root.removeOnLayoutChangeListener(layoutListener)
        }
    }
}
