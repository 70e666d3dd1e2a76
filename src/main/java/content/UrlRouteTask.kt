package content

import app.content.ContentDispatcher
import app.renvitro.RenviTro
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** Routes the content request of an intent's [url] through [router]. */
class UrlRouteTask(
    private val router: ContentDispatcher,
    private val url: RenviTro,
    private val request: NavigationRequest,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        timber.log.Timber.d("Routing %s", url)
        router.route(request)
    }
}
