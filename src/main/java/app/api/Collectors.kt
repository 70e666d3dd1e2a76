/*
 * Thin flow plumbing. Both collector classes pass each value to the collector they wrap and
 * suspend until it is taken. SourceFlow calls its suspend function afresh on every collect, so
 * each collector triggers its own call and gets exactly one value.
 */
package app.api

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// The one-collector wrappers CollectingFlowAdapter and FlowAdapter collect through: each hands every
// value on to its downstream collector unchanged.

class EmittingCollector<T>(private val downstream: FlowCollector<T>) : FlowCollector<T> {
    override suspend fun emit(value: T) = downstream.emit(value)
}

class ForwardingCollector<T>(private val downstream: FlowCollector<T>) : FlowCollector<T> {
    override suspend fun emit(value: T) = downstream.emit(value)
}

/** The flow of one value, made by [source] when collected (a suspend function as a flow). */
class SourceFlow<T>(private val source: suspend () -> T) : Flow<T> {
    override suspend fun collect(collector: FlowCollector<T>) = collector.emit(source())
}
