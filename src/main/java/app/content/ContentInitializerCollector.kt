/*
 * Maps each value, cast to a nullable site config response, to its top nav bar image URL and emits
 * that URL upstream.
 */
package app.content

import app.api.SiteConfigApiResponse
import kotlinx.coroutines.flow.FlowCollector

internal class ContentInitializerCollector<T>(
    private val upstream: FlowCollector<Any?>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val response = value as SiteConfigApiResponse?
        val target = response?.topNavBarImageUrl
        upstream.emit(target)
    }
}
