/*
 * The two collectors differ only in name. Each emit suspends until downstream's emit returns and
 * passes the value through unchanged.
 */
package j5

import kotlinx.coroutines.flow.FlowCollector

/** Hands every value of a shared flow on to [downstream] unchanged (CollectingFlowAdapter default kind). */
class SubscriberCollector<T>(private val downstream: FlowCollector<T>) : FlowCollector<T> {
    override suspend fun emit(value: T) = downstream.emit(value)
}

/** Hands every value of a state flow on to [downstream] unchanged (FlowSwitchAdapter kind 1). */
class DepthCollector<T>(private val downstream: FlowCollector<T>) : FlowCollector<T> {
    override suspend fun emit(value: T) = downstream.emit(value)
}
