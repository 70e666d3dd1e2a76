package app.api

import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps each response to its payload when it is an [ApiSuccess], or to null otherwise.
 */
class ResultMapCollector(
    private val upstream: FlowCollector<ApiPayload?>
) : FlowCollector<ApiResponseBase<ApiPayload>> {
    override suspend fun emit(value: ApiResponseBase<ApiPayload>) {
        // Every response that is not an ApiSuccess, errors included, is emitted as null rather
        // than dropped.
        val payload = (value as? ApiSuccess)?.payload
        upstream.emit(payload)
    }
}
