/*
 * Adapts an array of exactly three flows to one Flow; each collect builds a fresh combine over
 * them, and construction throws IllegalArgumentException for any other array size.
 */
package api

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine

/** The latest values of three flows combined by [transform] each time one of them emits. */
class CombinedFlow<R>(
    private val flows: Array<Flow<*>>,
    private val transform: suspend (Any?, Any?, Any?) -> R,
) : Flow<R> {
    init {
        require(flows.size == 3) { "CombinedFlow of ${flows.size} flows" }
    }

    override suspend fun collect(collector: FlowCollector<R>) = combine(flows[0], flows[1], flows[2], transform).collect(collector)
}
