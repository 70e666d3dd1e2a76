/*
 * A suspend block that rebuilds a redirected request around its new target and hands it to the
 * content dispatcher.
 */
package app.dependencies

import O4.RedirectEvent
import app.api.ContentRequestOptions
import app.content.ContentRequest
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Follows a [RedirectEvent]: the target is requested in place of the redirected request (same parent, the
 * first URL as its origin) and routed like any other request, so a redirect out of the site leaves the app.
 */
class RedirectEventJob(
    private val dependencies: AppDependencies,
    private val event: RedirectEvent,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val from = event.request
        // The new options carry the target's URL string, with the title and timeout copied from
        // the redirected request.
        val options = ContentRequestOptions(event.target.asString(), from.options.title, from.options.timeoutSeconds)
        // Parent and source stay the same, and the origin comes from the redirected request, so
        // the target is routed as a continuation of it.
        dependencies.getContentDispatcher().route(ContentRequest(event.target, options, from.parentRequest, from.origin(), from.source))
    }
}
