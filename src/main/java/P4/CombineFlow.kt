// Combine flows that the build merged into one class, picked by an int: 2 = the latest values of all flows as one list.
package P4

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine

class CombineFlow(private val flows: Array<Flow<*>>, private val selector: Int) : Flow<List<Any?>> {
    init {
        // Any selector other than 2 throws IllegalArgumentException at construction.
        require(selector == 2) { "CombineFlow selector $selector" }
    }

    /**
     * Emits nothing until every flow has emitted once, then a new list of the latest values on
     * each change: flows at 1 and "x" give [1, "x"].
     */
    override suspend fun collect(collector: FlowCollector<List<Any?>>) =
        combine(flows.asList()) { values: Array<Any?> -> values.toList() }.collect(collector)
}
