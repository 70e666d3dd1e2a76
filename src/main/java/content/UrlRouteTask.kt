/*
 * Chooses, for one intent URL, between the dispatcher's plain routing and its app-link handling.
 * It is a suspend function of a coroutine scope, so the caller launches it and each launch routes
 * the URL once.
 */
package content

import app.api.AppLink
import app.content.ContentDispatcher
import app.content.Presentation
import app.content.handleAppLink
import app.login.LoginRequestData
import app.renvitro.RenviTro
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Routes the content request of an intent's [url] through [router]. A URL in the app is an app link: it
 * waits for the site's hello and opens through the router's app-link handling (a messaging link on the
 * messaging tab).
 */
class UrlRouteTask(
    private val router: ContentDispatcher,
    private val url: RenviTro,
    private val request: NavigationRequest,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        timber.log.Timber.d("Routing %s", url)
        val resolver = router.appLinkResolver
        // The app-link path needs the resolver, so without one even an internal URL is routed
        // plainly, and an external URL is always routed plainly.
        if (resolver == null || url.isExternal()) {
            router.route(request)
        } else {
            handleAppLink(resolver, AppLink.of(url), LoginRequestData(url, request.options, Presentation.Push))
        }
    }
}
