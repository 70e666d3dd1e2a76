/*
 * Downloads a URL to a local file. It fetches the body over OkHttp on the IO dispatcher and sends
 * the WebView's cookies for that URL with the request. It names the file from the response and the
 * URL, saves it into the downloads folder, and returns it with its source URL and MIME type. A
 * response that is not successful, or has no body, becomes an IOException carrying a message ready
 * for the user.
 */
package app.helpers

import U5.CookieStore
import android.content.Context
import android.os.Environment
import android.webkit.CookieManager
import android.webkit.URLUtil
import app.download.DownloadedFile
import app.resources.ResourceProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import welbemex.kurogo.R
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * Downloads a URL into the app's downloads folder, with the WebView's cookies for it (so what the
 * signed-in user sees can be downloaded). The file is named from the answer's Content-Disposition
 * or the URL, made unique in the folder.
 */
class ContentDownloadHelper(context: Context, private val resources: ResourceProvider) {
    /**
     * The application context is kept, so the helper can live for the app without holding an
     * activity.
     */
    private val context = context.applicationContext ?: context
    /**
     * One client is shared by all downloads. A connect taking over 30 seconds, or 60 seconds
     * without data while reading, fails the call with an IOException.
     */
    private val client = OkHttpClient.Builder()
        .cookieJar(CookieStore.shared)
        .connectTimeout(30, TimeUnit.SECONDS)
        .readTimeout(60, TimeUnit.SECONDS)
        .build()

    /** The folder downloads are kept in. */
    val folder: File
        get() = (context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) ?: File(context.filesDir, "downloads"))
            .also { it.mkdirs() }

    /** Downloads [url]; throws an IOException with a message for the user when it fails. */
    suspend fun download(url: String): DownloadedFile = withContext(Dispatchers.IO) {
        // The blocking execute below runs on the IO dispatcher, so the caller's thread is not
        // blocked.
        val request = Request.Builder().url(url).get()
        webViewCookies(url)?.let { request.header("Cookie", it) }
        // use closes the response on every path, including the thrown failure.
        client.newCall(request.build()).execute().use { response ->
            val body = response.body
            if (!response.isSuccessful || body == null) {
                // For example, a 404 response throws with the failed-download string formatted
                // with HTTP 404.
                throw IOException(resources.getString(R.string.download_failed).format("HTTP ${response.code}"))
            }
            // Parameters are dropped: text/html; charset=utf-8 becomes text/html.
            val mimeType = body.contentType()?.let { "${it.type}/${it.subtype}" }
            val name = URLUtil.guessFileName(url, response.header("Content-Disposition"), mimeType)
            // Reading folder creates the folder if it is missing, before the file is opened for
            // writing.
            val file = unique(folder, name)
            body.byteStream().use { input -> file.outputStream().use { input.copyTo(it) } }
            DownloadedFile(url, file, mimeType)
        }
    }

    /**
     * Null for no cookies, so no Cookie header is added.
     */
    private fun webViewCookies(url: String): String? =
        // No WebView (e.g. while it updates) means no cookies, not a failed download.
        runCatching { CookieManager.getInstance().getCookie(url) }.getOrNull()?.takeIf { it.isNotEmpty() }

    private fun unique(folder: File, name: String): File {
        // The suffix goes before the last dot only when the dot is not the first character. For
        // report.pdf the dot is at 6. For .bashrc or readme, the suffix goes at the end.
        val dot = name.lastIndexOf('.').takeIf { it > 0 } ?: name.length
        var file = File(folder, name)
        var n = 1
        // Numbers count up until a free name is found: report.pdf, then report-1.pdf, then
        // report-2.pdf.
        while (file.exists()) {
            file = File(folder, "${name.substring(0, dot)}-$n${name.substring(dot)}")
            n++
        }
        return file
    }
}
