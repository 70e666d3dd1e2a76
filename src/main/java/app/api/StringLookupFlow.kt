/*
 * Wraps a string flow so that collecting it posts each string through the client and emits the
 * response, one request per string in source order, with requests made only while the flow is
 * being collected.
 */
package app.api

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps each emitted string to a site config response through [ApiSequencer.postRequest].
 */
class StringLookupFlow(
    private val source: Flow<String>,
    private val client: ApiSequencer
) : Flow<SiteConfigApiResponse> {
    override suspend fun collect(collector: FlowCollector<SiteConfigApiResponse>) {
        source.collect(StringLookupCollector(collector, client))
    }

    private class StringLookupCollector(
        private val upstream: FlowCollector<SiteConfigApiResponse>,
        private val client: ApiSequencer
    ) : FlowCollector<String> {
        override suspend fun emit(value: String) {
            // A new DefaultValueProvider is built for every string.
            val result = client.postRequest(value, DefaultValueProvider(client))
            upstream.emit(result.response)
        }
    }
}
