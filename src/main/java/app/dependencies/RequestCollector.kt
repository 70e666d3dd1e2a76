/*
 * Passes each emitted value straight to the wrapped collector, suspending until downstream has
 * handled it.
 */
package app.dependencies

import kotlinx.coroutines.flow.FlowCollector

/** Hands every value on to [downstream] unchanged (FlowSwitchAdapter default kind). */
class RequestCollector<T>(private val downstream: FlowCollector<T>) : FlowCollector<T> {
    override suspend fun emit(value: T) = downstream.emit(value)
}
