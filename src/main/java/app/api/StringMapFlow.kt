/*
 * Wraps a string flow so that collecting it posts each string through the client with ValueMapper
 * and emits the resulting menus response downstream before the next string is taken.
 */
package app.api

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps each emitted string to a menus response through [ApiSequencer.postRequest].
 */
class StringMapFlow(
    private val source: Flow<String>,
    private val client: ApiSequencer
) : Flow<MenusApiResponse> {
    override suspend fun collect(collector: FlowCollector<MenusApiResponse>) {
        source.collect(StringMapCollector(collector, client))
    }

    private class StringMapCollector(
        private val upstream: FlowCollector<MenusApiResponse>,
        private val client: ApiSequencer
    ) : FlowCollector<String> {
        override suspend fun emit(value: String) {
            // The same ValueMapper object is passed on every request.
            val result = client.postRequest(value, ValueMapper)
            upstream.emit(result.response)
        }
    }
}
