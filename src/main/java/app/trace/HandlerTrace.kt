/*
 * Writes one debug log line with the handler's simple class name and the request's URL.
 */
package app.trace

import app.content.ContentRequest
import app.handler.ContentRequestHandler
import timber.log.Timber

object HandlerTrace {
    /** Logs which handler takes which request. */
    @JvmStatic
    fun log(handler: ContentRequestHandler, request: ContentRequest) {
        Timber.d("%s handles %s", handler.javaClass.simpleName, request.url)
    }
}
