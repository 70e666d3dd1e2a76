// Flow adapters that the build merged into classes picked by an int: 1 = the error results only.
package api

import app.api.InstanceFilterCollector
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** The results that are an [app.api.ApiError]. */
class ResultErrorFlow(private val results: Flow<*>, selector: Int) : Flow<Any?> {
    init {
        require(selector == 1) { "ResultErrorFlow selector $selector" }
    }

    /**
     * Each result is handed to an InstanceFilterCollector wrapping collector, which decides what
     * is passed on; construction throws for any selector but 1.
     */
    override suspend fun collect(collector: FlowCollector<Any?>) = results.collect(InstanceFilterCollector(collector))
}
