/*
 * This answers only messaging-tab requests and returns null for any other URL. It builds an HTML
 * page from whatever repository.cachedOrFetch returns. Every text from resources or messages goes
 * through TextUtils.htmlEncode, so markup inside a message is shown as text.
 */
package app.runner

import android.text.TextUtils
import app.communicate.CommunicateRepository
import app.communicate.CommunicateResponse
import app.content.ContentRequest
import app.resources.ResourceProvider
import welbemex.kurogo.R

/**
 * Makes the page of the messaging tab (a URL whose last path segment is `messaging`) from the
 * communicate messages, the kept ones when there are (fetched otherwise), so the tab shows them at once
 * and also offline. Other requests are not its own (null).
 */
class CachedRequest(
    private val repository: CommunicateRepository,
    private val resources: ResourceProvider,
) : suspend (ContentRequest) -> String? {
    override suspend fun invoke(request: ContentRequest): String? {
        val path = request.url.getPath() ?: return null
        // For example, /app/messaging/ trims to /app/messaging, whose last segment matches, while
        // /messaging/inbox ends in inbox and gives null. The decoded path is compared
        // case-sensitively.
        if (path.trimEnd('/').substringAfterLast('/') != MESSAGING) return null
        return page(repository.cachedOrFetch())
    }

    private fun page(response: CommunicateResponse): String = buildString {
        append("<h1>").append(TextUtils.htmlEncode(resources.getString(R.string.messages_title))).append("</h1>")
        // With no messages, the page holds only the title and the empty notice, and no list.
        if (response.messages.isEmpty()) {
            append("<p>").append(TextUtils.htmlEncode(resources.getString(R.string.messages_empty))).append("</p>")
            return@buildString
        }
        append("<ul>")
        for (message in response.messages) {
            // A null title or body prints as an empty element, and the date paragraph is left out
            // when the date is null.
            append("<li><h2>").append(TextUtils.htmlEncode(message.title.orEmpty())).append("</h2>")
            message.date?.let { append("<p><small>").append(TextUtils.htmlEncode(it)).append("</small></p>") }
            append("<p>").append(TextUtils.htmlEncode(message.body.orEmpty())).append("</p></li>")
        }
        append("</ul>")
    }

    private companion object {
        const val MESSAGING = "messaging"
    }
}
