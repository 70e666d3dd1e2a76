/*
 * Lazily builds one OkHttpClient and returns that same instance from every getClient call. Its
 * cookie jar reads and writes the WebView's CookieManager, so HTTP calls and web pages share one
 * session.
 */
package app.api

import android.webkit.CookieManager
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

/** The app's one OkHttp client (connection pool and timeouts shared by the API client and the communicate requests). */
object HttpClients {
    private val shared by lazy {
        OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .cookieJar(WebCookies)
            .build()
    }

    /**
     * The site's session as the web pages keep it (the WebView's cookies): the hello and the pages the app asks
     * for are those of the user a login page signed in.
     */
    private object WebCookies : CookieJar {
        override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
            val store = CookieManager.getInstance()
            cookies.forEach { store.setCookie(url.toString(), it.toString()) }
        }

        /**
         * Splits the stored cookie string on semicolons and parses each name=value pair against
         * url. Pairs that Cookie.parse rejects are dropped, and having no stored cookies gives an
         * empty list.
         */
        override fun loadForRequest(url: HttpUrl): List<Cookie> =
            CookieManager.getInstance().getCookie(url.toString())?.split(";")?.mapNotNull { Cookie.parse(url, it.trim()) }.orEmpty()
    }

    @JvmStatic
    fun getClient(): OkHttpClient = shared
}
