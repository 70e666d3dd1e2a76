// A filter {} flow that the build kept as a class of its own; b is its collect.
package P4

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.filter

class FilterFlow<T>(private val upstream: Flow<T>, private val predicate: suspend (T) -> Boolean) : Flow<T> {
    /**
     * Each collection runs upstream afresh and passes on only the values for which predicate,
     * which may suspend, returns true.
     */
    override suspend fun collect(collector: FlowCollector<T>) = upstream.filter(predicate).collect(collector)

    /**
     * b collects exactly as collect does.
     */
    suspend fun b(collector: FlowCollector<T>) = collect(collector)
}
