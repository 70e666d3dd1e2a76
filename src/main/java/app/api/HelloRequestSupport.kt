/*
 * Runs one hello request for a site through ApiSequencer and sends its progress to a producer
 * channel, so the collector always sees a loading state first and one final state last.
 */
package app.api

import kotlinx.coroutines.channels.ProducerScope

/** One hello request of a site sent as states to a results channel (like HelloRequestStatusJob's own). */
object HelloRequestSupport {
    /** Sends ApiLoading, then ApiPending and ApiSuccess, or ApiEmpty when the request can't be made or fails. */
    suspend fun requestHello(collector: ProducerScope<ApiResponseBase<ApiPayload>>, sequencer: ApiSequencer, siteKey: String?, headers: Map<String, List<String>>) {
        collector.send(ApiLoading())
        // Each header's list of values is joined by commas, so ["a", "b"] becomes "a,b".
        val pending = ApiSequencer.fetchPage(sequencer, siteKey, headers.mapValues { it.value.joinToString(",") })
        if (pending == null) {
            collector.send(ApiEmpty())
            return
        }
        collector.send(ApiPending(pending))
        val payload = ApiSequencer.postRequest(sequencer, pending, ResponseMapper(1)).payload
        collector.send(if (payload != null) ApiSuccess(payload) else ApiEmpty())
    }
}
