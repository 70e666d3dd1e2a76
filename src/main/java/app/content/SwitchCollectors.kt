/*
 * Pass-through collectors used as the kind-0 downstream of the switch and transform adapters.
 * Neither one buffers, filters or changes a value.
 */
package app.content

import kotlinx.coroutines.flow.FlowCollector

/** Hands every value of a filtered flow on to [downstream] unchanged (FlowSwitchAdapter kind 0). */
class SwitchCollector<T>(private val downstream: FlowCollector<T>) : FlowCollector<T> {
    /**
     * Suspends for as long as the downstream emit does.
     */
    override suspend fun emit(value: T) = downstream.emit(value)
}

/** Hands every value of a mapped flow on to [downstream] unchanged (FlowTransformAdapter kind 0). */
class TransformCollector<T>(private val downstream: FlowCollector<T>) : FlowCollector<T> {
    override suspend fun emit(value: T) = downstream.emit(value)
}
