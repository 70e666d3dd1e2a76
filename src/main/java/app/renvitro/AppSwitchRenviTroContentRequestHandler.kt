/*
 * Sends content requests whose URL kind is "app" to a remote site fetch. The handler returns
 * Handled at once, and the fetch for the site named in the URL's link runs later on the supplied
 * coroutine scope. The handler registers itself with Instrumentation when its companion object is
 * first initialized.
 */
package app.renvitro

import app.api.SiteRequest
import app.api.SiteRequestRepository
import app.content.ContentRequest
import app.handler.ContentRequestHandler
import app.instrumentation.Instrumentation
import app.logging.logger
import app.result.ContentRequestResult
import app.trace.HandlerTrace
import app.util.SiteNames
import app.util.UrlTools
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class AppSwitchRenviTroContentRequestHandler(
    private val siteRequestRepository: SiteRequestRepository,
    private val coroutineScope: CoroutineScope
) : ContentRequestHandler {
    companion object {
        init{
            Instrumentation.register(23, "AppSwitchRenviTroContentRequestHandler")
        }
    }
    override fun canHandle(contentRequest: ContentRequest): Boolean {
        val can = contentRequest.url.kind() == "app"

        logger.debug("canHandleContentRequest: $can")

        return can
    }

    override fun handleContentRequest(contentRequest: ContentRequest): ContentRequestResult {
        HandlerTrace.log(this, contentRequest)

        val switchUrl = contentRequest.url.link()
        if (switchUrl != null) {
            // The name is resolved before launching. When the link is null or SiteNames.resolve
            // gives null, nothing is fetched. The same name is sent as both the requested and the
            // actual site.
            val siteName = SiteNames.resolve(UrlTools.extractSite(switchUrl))
            coroutineScope.launch {
                val newSite = siteName ?: return@launch
                siteRequestRepository.remote.fetchSite(SiteRequest(
                    requestedSiteName = newSite,
                    actualSiteName = newSite
                ))
            }
        }
        return ContentRequestResult.Handled
    }
}
