/*
 * Forwards each value unchanged to downstream in the caller's coroutine, suspending as long as
 * downstream does.
 */
package X4

import kotlinx.coroutines.flow.FlowCollector

/** Hands every value on to [downstream] unchanged (FlowAdapter default kind). */
class DownstreamCollector<T>(private val downstream: FlowCollector<T>) : FlowCollector<T> {
    override suspend fun emit(value: T) = downstream.emit(value)
}
