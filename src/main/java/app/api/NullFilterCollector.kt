/*
 * Forwards a value downstream only when it is null, so every non-null body is dropped.
 */
package app.api

import kotlinx.coroutines.flow.FlowCollector

/**
 * Passes on only null values.
 */
class NullFilterCollector(
    private val upstream: FlowCollector<ApiBody?>
) : FlowCollector<ApiBody?> {
    override suspend fun emit(value: ApiBody?) {
        if (value == null) upstream.emit(value)
    }
}
