/*
 * Helpers that turn view clicks into flows and run suspend blocks over flows and LiveData in a
 * given scope. Each collector returns its launched Job, which stops when it is canceled or when
 * its scope ends. collectWhenStarted and observeWhenStarted handle one value after another, just
 * as collectIn does.
 */
package app.ui.binding

import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.asFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/** One Unit per click on the view while collected; collecting replaces the view's click listener. */
fun clicks(view: View): Flow<Unit> = callbackFlow {
    // trySend drops a tap when the callbackFlow's buffer is full, rather than blocking the UI
    // thread.
    view.setOnClickListener { trySend(Unit) }
    // awaitClose keeps the flow open until the collector stops, then removes the listener so the
    // view no longer reaches the channel.
    awaitClose { view.setOnClickListener(null) }
}

/** Runs block for each value of flow, one after the other, in a coroutine of scope. */
fun <T> collectIn(flow: Flow<T>, scope: CoroutineScope, block: suspend (T) -> Unit): Job =
    scope.launch { flow.collect { block(it) } }

/** Runs block for each value of flow in a coroutine of scope; a new value cancels the block still running. */
fun <T> collectLatestIn(flow: Flow<T>, scope: CoroutineScope, block: suspend (T) -> Unit): Job =
    scope.launch { flow.collectLatest { block(it) } }

/** Runs block for each value of flow while scope is active. */
fun <T> collectWhenStarted(flow: Flow<T>, scope: CoroutineScope, block: suspend (T) -> Unit): Job =
    collectIn(flow, scope, block)

/** The taps on the view, for views that retry or open something when touched. */
fun findOwner(view: View): Flow<Unit> = clicks(view)

/** Runs block for each value the live data holds while scope is active. */
fun <T> observeWhenStarted(liveData: LiveData<T>, scope: CoroutineScope, block: suspend (T) -> Unit): Job =
    collectIn(liveData.asFlow(), scope, block)
