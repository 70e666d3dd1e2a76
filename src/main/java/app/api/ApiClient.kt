/*
 * Wraps an OkHttpClient with two request shapes sharing one executor: fetch puts params in the
 * query, post sends them as a URL-encoded form, and both add the headers and run the blocking call
 * on the IO dispatcher.
 */
package app.api

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.FormBody
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.IOException

/**
 * The app's HTTP client for the site server: GET with query parameters, POST with a form body. Each call
 * returns the body text of a 2xx answer and throws [ApiHttpException] for any other status.
 */
class ApiClient(@JvmField val okHttpClient: OkHttpClient = HttpClients.getClient()) {

    suspend fun fetch(url: String, params: Map<String, String> = emptyMap(), headers: Map<String, String> = emptyMap()): String {
        val builder = url.toHttpUrl().newBuilder()
        params.forEach { (name, value) -> builder.addQueryParameter(name, value) }
        return execute(Request.Builder().url(builder.build()).get(), headers)
    }

    suspend fun post(url: String, form: Map<String, String> = emptyMap(), headers: Map<String, String> = emptyMap()): String {
        val body = FormBody.Builder()
        form.forEach { (name, value) -> body.add(name, value) }
        return execute(Request.Builder().url(url).post(body.build()), headers)
    }

    private suspend fun execute(builder: Request.Builder, headers: Map<String, String>): String {
        // header replaces any value already set under the same name, so one value is sent per
        // header name.
        headers.forEach { (name, value) -> builder.header(name, value) }
        val request = builder.build()
        return withContext(Dispatchers.IO) {
            okHttpClient.newCall(request).execute().use { response ->
                val text = response.body?.string().orEmpty()
                if (!response.isSuccessful) throw ApiHttpException(response.code, request.url.toString(), text)
                text
            }
        }
    }
}

/** A server answer other than 2xx. */
class ApiHttpException(@JvmField val code: Int, url: String, body: String) : IOException("HTTP $code for $url: $body")
