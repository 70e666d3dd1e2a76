// Flow operators that the build merged into one class, picked by an int: 2 = each reload mapped through the update source.
package H4

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.map

class U_2(private val selector: Int, private val upstream: Flow<*>, private val source: Source) : Flow<Any?> {
    /** The update source's side: turns one reload into the content result it leads to. */
    fun interface Source {
        suspend fun reload(reload: Any?): Any?
    }

    init {
        require(selector == 2) { "U_2 selector $selector" }
    }

    override suspend fun collect(collector: FlowCollector<Any?>) = upstream.map { source.reload(it) }.collect(collector)
}
