/*
 * Turns each new API response into fetches of site URLs and sends the fetched text into a channel.
 * Each distinct value of the sequencer's response flow starts a fresh watch of its hello payloads.
 * Each payload is mapped to its sites URL, and null results are dropped. Each remaining URL is
 * fetched with location-based parameters, and the result is sent to the given channel.
 */
package app.api

import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull

internal class SitesJsonFetch(private val sequencer: ApiSequencer) {

    suspend operator fun invoke(scope: SendChannel<String>) {
        sequencer.responseFlow
            .distinctUntilChanged()
            .collectLatest { collector ->
                SitesJsonCollector(scope, sequencer)(collector)
            }
    }

    class SitesJsonCollector(
        private val scope: SendChannel<String>,
        private val sequencer: ApiSequencer
    ) {

        suspend operator fun invoke(content: ApiBody.Content) {
            SitesJsonFlow(sequencer.helloPayloads)
                .filterNotNull()
                .collectLatest { input ->
                    SitesJsonLoader(scope, sequencer)(input)
                }
        }

        class SitesJsonLoader(
            private val scope: SendChannel<String>,
            private val sequencer: ApiSequencer
        ) {

            suspend operator fun invoke(input: String) {
                // With no current location, let is skipped and orEmpty yields empty params.
                val params = sequencer.locationSource
                    .get()
                    .currentLocation()
                    ?.let(sequencer::locationParams)
                    .orEmpty()

                val response = sequencer.getApiService().fetch(
                    url = input,
                    params = params
                )

                // send may suspend while the channel is full.
                scope.send(response)
            }
        }

        class SitesJsonFlow(
            private val upstream: Flow<ApiPayload?>
        ) : Flow<String?> {

            override suspend fun collect(collector: FlowCollector<String?>) {
                upstream.collect(SitesJsonMapCollector(collector))
            }

            class SitesJsonMapCollector(
                private val downstream: FlowCollector<String?>
            ) : FlowCollector<ApiPayload?> {

                override suspend fun emit(value: ApiPayload?) {
                    // A null payload and a null sitesUrl both become null here, and filterNotNull
                    // drops them later.
                    val mapped = value?.sitesUrl

                    downstream.emit(mapped)
                }
            }
        }

    }

}
