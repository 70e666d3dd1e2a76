// Flows that the build merged into one class, picked by an int: 0 = flowOf(value), 1 = drop(1) of a flow.
package H4

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.flowOf

/**
 * Selector 1 sits on the content updates after their onEach: the first update takes the other path
 * (the firstUpdate flow), so this one skips it.
 */
class i_2(private val source: Any?, private val selector: Int) : Flow<Any?> {
    private val flow: Flow<Any?> = when (selector) {
        0 -> flowOf(source)
        1 -> (source as Flow<*>).drop(1)
        else -> throw IllegalArgumentException("i_2 selector $selector")
    }

    override suspend fun collect(collector: FlowCollector<Any?>) = flow.collect(collector)
}
