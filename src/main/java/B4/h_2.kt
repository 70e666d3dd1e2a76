// Static helpers that the build merged into one class: lazy and flow operators.
package B4

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest

object h_2 {
    @JvmStatic
    fun <T> v(initializer: () -> T): Lazy<T> = lazy(initializer)

    // The form Koin's inject() builds.
    @JvmStatic
    fun <T> w(initializer: () -> T): Lazy<T> = lazy(LazyThreadSafetyMode.SYNCHRONIZED, initializer)

    @JvmStatic
    fun <T> a(flow: MutableSharedFlow<T>): SharedFlow<T> = flow.asSharedFlow()

    @JvmStatic
    fun <T> A(flow: Flow<T>, scope: CoroutineScope, started: SharingStarted, replay: Int): SharedFlow<T> =
        flow.shareIn(scope, started, replay)

    @JvmStatic
    fun <T> B(flow: Flow<T>, scope: CoroutineScope, started: SharingStarted, initialValue: T): StateFlow<T> =
        flow.stateIn(scope, started, initialValue)

    @OptIn(ExperimentalCoroutinesApi::class)
    @JvmStatic
    fun <T, R> C(flow: Flow<T>, transform: suspend FlowCollector<R>.(T) -> Unit): Flow<R> =
        flow.transformLatest(transform)

    // Capacity -1 (Channel.CONFLATED) makes this conflate().
    @JvmStatic
    fun <T> c(flow: Flow<T>, capacity: Int): Flow<T> = flow.buffer(capacity)

    @JvmStatic
    fun <T> d(block: suspend ProducerScope<T>.() -> Unit): Flow<T> = callbackFlow(block)

    @JvmStatic
    fun <T> g(block: suspend FlowCollector<T>.() -> Unit): Flow<T> = flow(block)

    @JvmStatic
    fun <T> l(flow: Flow<T>): Flow<T> = flow.distinctUntilChanged()

    @JvmStatic
    fun <T> m(flow: Flow<T>): Flow<T> = flow.distinctUntilChanged()

    /**
     * emitAll(flow) into collector, called with the caller's continuation: returns COROUTINE_SUSPENDED
     * or Unit, and resumes the continuation when it suspended.
     */
    @JvmStatic
    fun <T> n(collector: FlowCollector<T>, flow: Flow<T>, continuation: Continuation<Unit>): Any? =
        (suspend { collector.emitAll(flow) }).startCoroutineUninterceptedOrReturn(continuation)

    @JvmStatic
    fun <T> u(flow: Flow<T>, scope: CoroutineScope): Job = flow.launchIn(scope)

    @JvmStatic
    fun <T> x(first: Flow<T>, second: Flow<T>): Flow<T> = merge(first, second)
}
