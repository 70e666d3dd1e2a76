/*
 * The handler claims every request whose URL scheme lies outside SHOWN_SCHEMES. It then opens the
 * URL in a coroutine of coroutineScope, through OpenExternalUrlCoroutine and the opener handler.
 * When no activity takes the URL, only a warning is logged and other exceptions are not caught
 * here.
 */
package app.renvitro

import android.content.ActivityNotFoundException
import app.content.ContentRequest
import app.content.OpenExternalUrlCoroutine
import app.handler.ContentRequestHandler
import app.result.ContentRequestResult
import app.trace.HandlerTrace
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Opens URLs of schemes the app does not show itself (mailto:, tel:, geo: ...) in the app the system
 * picks for them, over the external browser handler's activity.
 */
class ExternalAppRenviTroContentRequestHandler(
    private val coroutineScope: CoroutineScope,
    private val opener: ExternalBrowserRenviTroContentRequestHandler,
) : ContentRequestHandler {

    /**
     * The scheme is lowercased first, so MAILTO: is claimed as well. A URL without a scheme is
     * never claimed, because null is in the set.
     */
    override fun canHandle(contentRequest: ContentRequest): Boolean =
        contentRequest.url.toUri().scheme?.lowercase() !in SHOWN_SCHEMES

    override fun handleContentRequest(contentRequest: ContentRequest): ContentRequestResult {
        HandlerTrace.log(this, contentRequest)
        val url = contentRequest.url.asString()
        coroutineScope.launch {
            try {
                OpenExternalUrlCoroutine(opener, url).invoke(this)
            } catch (e: ActivityNotFoundException) {
                Timber.w("No app opens %s", url)
            }
        }
        // This is returned before the coroutine runs, so Handled does not mean that an app opened
        // the URL.
        return ContentRequestResult.Handled
    }

    private companion object {
        /** The web's schemes and the device's files, which the app's pages show. */
        val SHOWN_SCHEMES = setOf("http", "https", "content", "file", "about", "data", "javascript", null)
    }
}
