/*
 * Handled is one object with no data, so callers test for it with is or identity. Unhandled
 * carries the request back along with its status.
 */
package app.result

import app.content.ContentRequest

/** What a [app.handler.ContentRequestHandler] did with a request. */
sealed class ContentRequestResult {
    object Handled : ContentRequestResult()

    /** The request is left to the next handler or the content pipeline. */
    data class Unhandled(val request: ContentRequest, val status: RequestStatus) : ContentRequestResult()
}
