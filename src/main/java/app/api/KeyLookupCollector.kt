package app.api

import kotlinx.coroutines.flow.FlowCollector

/**
 * Requests each emitted string through [ApiSequencer.postRequest] and passes on the parsed result.
 */
class KeyLookupCollector(
    private val upstream: FlowCollector<Any?>,
    private val client: ApiSequencer
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        // One request per emitted string; only the mapper differs from PrefixLookupCollector.
        val result = client.postRequest(value, KeyNormalizer)
        upstream.emit(result.response)
    }
}
