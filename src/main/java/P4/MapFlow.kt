// A map {} flow that the build kept as a class of its own; b is its collect.
package P4

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.map

class MapFlow<T, R>(private val upstream: Flow<T>, private val transform: suspend (T) -> R) : Flow<R> {
    /**
     * Each collection runs upstream afresh and emits transform's result for every value, in order;
     * transform may suspend.
     */
    override suspend fun collect(collector: FlowCollector<R>) = upstream.map(transform).collect(collector)

    /**
     * b collects exactly as collect does.
     */
    suspend fun b(collector: FlowCollector<R>) = collect(collector)
}
