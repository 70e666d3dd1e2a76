package app.api

import kotlinx.coroutines.channels.ProducerScope

/**
 * Sends the hello request and delivers its result to [collector].
 */
class HelloRequestWorker(
    private val collector: ProducerScope<ApiResponseBase<ApiPayload>>,
    private val headers: Map<String, List<String>>,
    private val client: ApiSequencer
) {
    suspend fun send(reason: String) {
        // The result goes to the given producer scope, not the caller.
        HelloRequestSupport.requestHello(collector, client, reason, headers)
    }
}
