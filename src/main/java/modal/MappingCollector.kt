/*
 * Adapts a collector of site settings so it accepts whole site config responses, forwarding their
 * settings, or null for a null response.
 */
package modal

import app.api.SiteConfigApiResponse
import app.site.SiteSettings
import kotlinx.coroutines.flow.FlowCollector

class MappingCollector<T>(private val delegate: FlowCollector<SiteSettings?>) :
    FlowCollector<SiteConfigApiResponse?> {
    override suspend fun emit(value: SiteConfigApiResponse?) {
        delegate.emit(value?.settings)
    }
}
