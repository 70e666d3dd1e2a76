// Flow adapters that the build merged into classes picked by an int: 1 = the payload of each hello result.
package api

import app.api.ApiPayload
import app.api.ApiResult
import app.api.ResultMapCollector
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** The payload of each [ApiResult] that is a success, null for any other result. */
class ResultMapFlow(private val results: Flow<ApiResult<ApiPayload>>, selector: Int) : Flow<ApiPayload?> {
    init {
        require(selector == 1) { "ResultMapFlow selector $selector" }
    }

    /**
     * Each result is handed to a ResultMapCollector wrapping collector, which passes on one
     * ApiPayload or null per result in order; construction throws for any selector but 1.
     */
    override suspend fun collect(collector: FlowCollector<ApiPayload?>) = results.collect(ResultMapCollector(collector))
}
