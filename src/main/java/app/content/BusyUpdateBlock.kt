/*
 * Runs one retry round for the offline banner. It flags the view model busy, then sleeps through
 * the backoff's delays while the network status stays Disconnected. On any exit, including
 * cancellation, it resets the backoff and clears busy.
 */
package app.content

import app.network.ConnectionState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlin.coroutines.Continuation

/**
 * A retry of the offline banner: busy while it waits, with growing delays, for the connection to come
 * back, until the backoff runs out.
 */
class BusyUpdateBlock(
    private val viewModel: ConnectivityMessageViewModel,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A round that finds busy already true ends at once and leaves the backoff alone.
        if (viewModel.busy.value == true) return
        viewModel.busy.postValue(true)
        try {
            while (viewModel.networkStatus.value is ConnectionState.Disconnected) {
                // A null delay means the backoff is exhausted, so the loop breaks even though the
                // device is still offline.
                delay(viewModel.backoff.nextDelay() ?: break)
            }
        } finally {
            viewModel.backoff.reset()
            viewModel.busy.postValue(false)
        }
    }
}
