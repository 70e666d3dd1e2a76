/*
 * Holds the browser control bar's state flows, which are given from outside, and a queue that
 * carries its button presses to the page. The view model itself only passes these values through.
 */
package app.ui.binding

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import themes.InternalBrowserTheme

/**
 * The internal browser control bar of a page opened from outside the site: its theme, which buttons
 * are enabled, and the actions its buttons send for the page to carry out.
 */
class BrowserControlViewModel(
    @JvmField val theme: Flow<InternalBrowserTheme>,
    @JvmField val backButtonEnabled: Flow<Boolean>,
    @JvmField val forwardButtonEnabled: Flow<Boolean>,
    @JvmField val refreshEnabled: Flow<Boolean>,
) : ViewModel() {
    enum class BrowserControlAction { GO_BACK, GO_FORWARD, OPEN_IN_EXTERNAL_BROWSER, REFRESH }

    @JvmField val actions = Actions()

    /** The queue of button actions; the page collects events and carries each out once. */
    class Actions {
        // Unlimited capacity, so trySend never drops an action while the channel is open.
        private val channel = Channel<BrowserControlAction>(Channel.UNLIMITED)

        // Each queued action reaches one collector only; actions sent before anyone collects wait
        // in the channel.
        val events: Flow<BrowserControlAction> = channel.receiveAsFlow()

        /** Queues an action without waiting: clicks arrive on the main thread. */
        fun send(action: BrowserControlAction) {
            channel.trySend(action)
        }
    }
}
