/*
 * Two collectors that turn each emitted URL string into a posted ApiSequencer request and pass the
 * parsed response downstream, one answer per URL.
 */
package app.api

import kotlinx.coroutines.flow.FlowCollector

/** Requests the site config at each emitted URL and passes on the answer (as StringLookupFlow does). */
class ScopeCollector<T : SiteConfigApiResponse?>(
    private val downstream: FlowCollector<T>,
    private val sequencer: ApiSequencer,
) : FlowCollector<String> {
    /**
     * Each emit suspends until the request finishes and downstream has taken the answer, so URLs
     * are handled strictly one at a time and in order.
     */
    override suspend fun emit(value: String) {
        @Suppress("UNCHECKED_CAST")
        downstream.emit(sequencer.postRequest(value, DefaultValueProvider(sequencer)).response as T)
    }
}

/** Requests the menus at each emitted URL and passes on the answer (as StringMapFlow does). */
class ApiScopeCollector(
    private val downstream: FlowCollector<MenusApiResponse>,
    private val sequencer: ApiSequencer,
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        downstream.emit(sequencer.postRequest(value, ValueMapper).response)
    }
}
