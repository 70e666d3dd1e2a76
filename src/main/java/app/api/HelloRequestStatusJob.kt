package app.api

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Every request sends ApiLoading, then ApiPending or ApiEmpty, then ApiSuccess or ApiEmpty, so the
 * collector always sees a loading state resolved.
 */
class HelloRequestStatusJob(private val sequencer: ApiSequencer) {

 suspend fun run(collector: ProducerScope<ApiResult<ApiPayload>>) {

            sequencer.locationStore()

            // Check cached response
            val cachedString = sequencer.prefs.sharedPreferences.value.getString("helloResponseJson", null)
            val cachedPayload = cachedString?.let { json ->
                ApiPayload.fromJson(app.json.JsonUtil.parse(json))
            }

            // Emit cached response if present
            if (cachedPayload != null) {
                // The cached payload is sent before any request is made, so the collector has data
                // while the first request runs.
                collector.send(ApiSuccess(cachedPayload))
            }

            // Launch parallel coroutines
            // Handle loading state
            sequencer.scope.launch {
                sequencer.loadingState.filter { it }.collectLatest {
                    collector.send(EmptyApiResponse())
                }
            }


			    // Handle new responses
	        sequencer.scope.launch {
	            // Each pending reload in turn: one asked for while a request runs is still set when it ends (a collector
	            // of the flag, seeing it unchanged, would miss it and leave it set).
	            while (true) {
	                sequencer.responseState.filterNotNull().first()
	                val site = sequencer.siteRepository.currentSite.first()
	                requestHello(collector, sequencer, site.key, emptyMap())
	            }
	        }



				// Re-request when the response flow turns non-null
			sequencer.scope.launch {
				// Only a change from null to non-null triggers a request, not every new value.
				sequencer.responseFlow
					.distinctUntilChangedBy { it != null }
					.filterNotNull()
					.collectLatest {
						val site = sequencer.siteRepository.currentSite.first()
						requestHello(collector, sequencer, site.key, emptyMap())
					}
			}



			sequencer.scope.launch {
				sequencer.newRequests.filterNotNull().collectLatest { context ->
					val map = context.headers?.let {
						sequencer.withoutNullValues(it)
					} ?: emptyMap()
					// Sends these headers again on every later site change; collectLatest cancels
					// a request still running for the previous site.
					sequencer.siteRepository.currentSite.collectLatest { site ->
						requestHello(collector, sequencer, site.key, map)
					}
				}
			}



			// Main flow: request hello for every current site
			sequencer.siteRepository.currentSite.collectLatest { site ->
				sequencer.loadingState.value = true
				requestHello(collector, sequencer, site.key, emptyMap())
			}

	}



	private suspend fun requestHello(collector: ProducerScope<ApiResult<ApiPayload>>, sequencer: ApiSequencer, label: String?, serial: Map<String, String>) {
		collector.send(ApiLoading())
		val pending = ApiSequencer.fetchPage(sequencer, label, serial)
		// With no page there is nothing to post, so the sequence ends with ApiEmpty.
		if (pending == null) {
			collector.send(ApiEmpty())
			return
		}
		collector.send(ApiPending(pending))
		val result = ApiSequencer.postRequest(sequencer, pending, ResponseMapper(1))
		val helloPayload = result.payload
		if (helloPayload != null) {
			collector.send(ApiSuccess(helloPayload))
		} else {
			collector.send(ApiEmpty())
		}
	}

}
