/*
 * Feeds a LiveData. It suspends until the network status flow yields a state the
 * AwaitFirstConnectionAction predicate accepts, then emits true once and finishes. It never emits
 * false.
 */
package app.content

import androidx.lifecycle.LiveDataScope
import app.network.ConnectionState
import kotlinx.coroutines.flow.first
import kotlin.coroutines.Continuation

/** The first-connection signal: true once the device has been online. */
class FirstConnectionBlock(
    private val viewModel: ConnectivityMessageViewModel,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (LiveDataScope<Boolean>) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: LiveDataScope<Boolean>) {
        viewModel.networkStatus.first(AwaitFirstConnectionAction(2, null) as suspend (ConnectionState) -> Boolean)
        scope.emit(true)
    }
}
