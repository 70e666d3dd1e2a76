/*
 * Switches the app to another configured site. canHandle looks up the _renvitro_siteswitch id in
 * the latest sites configuration. handleContentRequest repeats that lookup on the current flow
 * value, then launches a remote fetch of a SiteSwitchRequest from the current site to the target's
 * rootUrl.
 */
package app.renvitro

import app.api.SiteRequestRepository
import app.api.SiteSwitchRequest
import app.content.ContentRequest
import app.handler.ContentRequestHandler
import app.instrumentation.Instrumentation
import app.logging.logger
import app.result.ContentRequestResult
import app.api.SitesApiResponse
import app.trace.HandlerTrace
import app.util.UrlTools
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class SiteSwitchRenviTroContentRequestHandler(
    private val siteRequestRepository: SiteRequestRepository,
    private val sitesConfigs: StateFlow<SitesApiResponse?>,
    private val coroutineScope: CoroutineScope
): ContentRequestHandler {
    companion object {
        init{
            Instrumentation.register(23, "SiteSwitchRenviTroContentRequestHandler")
        }
    }

    /**
     * Accepted only for "site" URLs whose _renvitro_siteswitch id matches a loaded site that has a
     * baseUrl. While sitesConfigs holds null, the result is false.
     */
    override fun canHandle(contentRequest: ContentRequest): Boolean {
        val url = contentRequest.url
        val targetSiteId = url.takeIf {
            it.kind() == "site" }?.param("_renvitro_siteswitch")
        val can =
            sitesConfigs.value?.sites?.firstOrNull { it.id == targetSiteId }?.rootUrl != null

        logger.debug("canHandleContentRequest: $can")
        return can
    }

    override fun handleContentRequest(contentRequest: ContentRequest): ContentRequestResult {
        HandlerTrace.log(this, contentRequest)

        val url = contentRequest.url
        val targetSiteId = url.param("_renvitro_siteswitch")
        val newSite =
            sitesConfigs.value?.sites?.firstOrNull { it.id == targetSiteId }?.rootUrl!!
        val link = url.link()
        // Example: when the URL has no link, currentSite equals newSite, so the request names the
        // same site as both target and current.
        val currentSite = link?.let {UrlTools.extractSite(it)} ?: newSite
        // Handled is returned before the fetch runs, and its outcome is not seen here.
        coroutineScope.launch {
            siteRequestRepository.remote.fetchSite(SiteSwitchRequest(
                switchTo = newSite,
                current = currentSite
            ))
        }
        return ContentRequestResult.Handled
    }
}
