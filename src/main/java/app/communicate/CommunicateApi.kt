/*
 * Fetches the user's messages. It builds the URL with the request's query parameters, runs a
 * blocking OkHttp call on the IO dispatcher, and then parses the JSON body into a
 * CommunicateResponse.
 */
@file:JvmName("CommunicateApi")

package app.communicate

import app.api.ApiHttpException
import app.api.CommandException
import app.json.JsonUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request

/** GETs the communicate endpoint of [request]; throws for an HTTP error or an answer that is no communicate answer. */
suspend fun OkHttpClient.communicateGetRequest(request: CommunicateRequest): CommunicateResponse {
    // toHttpUrl throws IllegalArgumentException for a malformed url. Each param is added
    // percent-encoded, so {q: "a b"} gives ?q=a%20b.
    val url = request.url.toHttpUrl().newBuilder().apply { request.params.forEach { (name, value) -> addQueryParameter(name, value) } }.build()
    val body = withContext(Dispatchers.IO) {
        newCall(Request.Builder().url(url).get().build()).execute().use { response ->
            val text = response.body?.string().orEmpty()
            // The body is read before the status check so that ApiHttpException can carry the
            // server's error text.
            if (!response.isSuccessful) throw ApiHttpException(response.code, url.toString(), text)
            text
        }
    }
    val root = JsonUtil.parse(body)
    CommandException.CommandValidator.requireCommand(root, "communicate")
    val answer = root.get("response") ?: throw CommandException("No response in the communicate answer")
    val messages = answer.path("messages").map {
        CommunicateMessage(JsonUtil.getString("id", it), JsonUtil.getString("title", it), JsonUtil.getString("body", it), JsonUtil.getString("date", it))
    }
    return CommunicateResponse(JsonUtil.getString("site", answer), messages)
}
