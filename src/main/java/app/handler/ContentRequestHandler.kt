/*
 * canHandle says whether a handler takes a request; handleContentRequest opens it and returns the
 * result.
 */
package app.handler

import app.content.ContentRequest
import app.result.ContentRequestResult

/** One way of opening a content request (another site or app, outside the app, a plugin ...). */
interface ContentRequestHandler {
    fun canHandle(contentRequest: ContentRequest): Boolean

    fun handleContentRequest(contentRequest: ContentRequest): ContentRequestResult
}
