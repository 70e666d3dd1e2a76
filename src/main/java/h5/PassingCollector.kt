/*
 * Each emit suspends until downstream's emit returns. Nothing is buffered, filtered or changed.
 */
package h5

import kotlinx.coroutines.flow.FlowCollector

/** Passes each value on to [downstream] as it is. */
class PassingCollector<T>(private val downstream: FlowCollector<T>) : FlowCollector<T> {
    override suspend fun emit(value: T) = downstream.emit(value)
}
