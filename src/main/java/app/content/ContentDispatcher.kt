/*
 * Passes a request along the handler list in order. A handler may claim it and either finish it,
 * or hand back a replacement that the later handlers see instead. Whatever survives the whole list
 * reaches the sink by its URL.
 */
package app.content

import app.api.ContentRequestSource
import app.handler.ContentRequestHandler
import app.result.ContentRequestResult
import kotlinx.coroutines.CoroutineScope

/**
 * Routes content requests (launch and new intents, links): each handler that claims a request may open it
 * (another site or app, outside the app, a plugin); a request no handler opens goes to [sink], which shows
 * it where the user is (the dialog, the login screen or the active tab).
 */
class ContentDispatcher(
    @JvmField val scope: CoroutineScope,
    private val handlers: List<ContentRequestHandler>,
    private val sink: (ContentRequestSource) -> Any?,
) {
    /** The app links of intents (URLs under the app's URL) go here first; none: they are routed at once. */
    internal var appLinkResolver: MessagingLinkResolver? = null

    fun route(request: ContentRequest) {
        var current = request
        // Example: with handlers A and B, suppose A returns Unhandled with a rewritten request. B
        // is then asked about the rewritten one, and if B skips it, the sink gets the rewritten
        // URL rather than the original.
        for (handler in handlers) {
            if (!handler.canHandle(current)) continue
            when (val result = handler.handleContentRequest(current)) {
                ContentRequestResult.Handled -> return
                is ContentRequestResult.Unhandled -> current = result.request
            }
        }
        sink(ContentRequestSource(current.url))
    }
}
