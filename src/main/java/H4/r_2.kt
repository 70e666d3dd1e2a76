// One-upstream flow operators that the build merged into one class, picked by an int: 3 = distinctUntilChanged().
package H4

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChanged

class r_2<T>(private val upstream: Flow<T>, private val selector: Int) : Flow<T> {
    init {
        require(selector == 3) { "r_2 selector $selector" }
    }

    override suspend fun collect(collector: FlowCollector<T>) = upstream.distinctUntilChanged().collect(collector)
}
