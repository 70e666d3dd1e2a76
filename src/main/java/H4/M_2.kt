// One-upstream flow operators that the build merged into one class, picked by an int: each drops null values.
package H4

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.filterNotNull

/**
 * Selector 0 is kotlinx filterNotNull() (nullable state flows and LiveData.asFlow). Selectors 1, 2 and 4
 * (the update source's updates, session states before distinctUntilChanged, message badges before the
 * merge with BadgeState.Empty) need only the non-null values of their source too, so they filter nulls
 * as well.
 */
class M_2<T : Any>(private val upstream: Flow<T?>, private val selector: Int) : Flow<T> {
    /**
     * Only selectors 0, 1, 2 and 4 are accepted; any other throws IllegalArgumentException at
     * construction, before anything is collected.
     */
    init {
        require(selector == 0 || selector == 1 || selector == 2 || selector == 4) { "M_2 selector $selector" }
    }

    /**
     * Every selector collects the same way, subscribing to upstream afresh each time: upstream
     * null, 3, null, 5 gives 3, 5.
     */
    override suspend fun collect(collector: FlowCollector<T>) = upstream.filterNotNull().collect(collector)

    /**
     * b collects exactly as collect does.
     */
    suspend fun b(collector: FlowCollector<T>) = collect(collector)
}
