/*
 * Forwards each value to downstream in the same coroutine, suspending as long as downstream.emit
 * does.
 */
package S4

import kotlinx.coroutines.flow.FlowCollector

/** Hands every value on to [downstream] unchanged (CollectingFlowAdapter kind 1). */
class RelayCollector<T>(private val downstream: FlowCollector<T>) : FlowCollector<T> {
    override suspend fun emit(value: T) = downstream.emit(value)
}
