package app.api

import kotlinx.coroutines.flow.FlowCollector

/**
 * Passes on only values that are an [ApiError].
 */
class InstanceFilterCollector(
    private val upstream: FlowCollector<Any?>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Successes, nulls and other values are dropped; only ApiError instances reach downstream.
        if (value is ApiError) upstream.emit(value)
    }
}
