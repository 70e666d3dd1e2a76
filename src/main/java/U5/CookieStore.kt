/*
 * An in-memory OkHttp CookieJar. saveFromResponse stores or deletes cookies by domain, path and
 * name; loadForRequest prunes expired ones and returns those that match the URL. Every access
 * holds the store's lock.
 */
package U5

import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl

/**
 * The cookies of the app's own HTTP requests (the WebView keeps its own in CookieManager): kept in
 * memory, sent back to the hosts that set them until they expire or are cleared.
 */
class CookieStore : CookieJar {
    /**
     * Keyed by key(cookie), so a new cookie with the same domain, path and name replaces the old
     * one.
     */
    private val cookies = LinkedHashMap<String, Cookie>()

    @Synchronized
    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        val now = System.currentTimeMillis()
        for (cookie in cookies) {
            val key = key(cookie)
            // An expiry in the past is how a server deletes a cookie.
            if (cookie.expiresAt <= now) this.cookies.remove(key) else this.cookies[key] = cookie
        }
    }

    @Synchronized
    override fun loadForRequest(url: HttpUrl): List<Cookie> {
        val now = System.currentTimeMillis()
        // Expired cookies are removed before matching, so they are neither sent nor kept.
        this.cookies.values.removeAll { it.expiresAt <= now }
        return this.cookies.values.filter { it.matches(url) }
    }

    /** Forgets every cookie. */
    @Synchronized
    fun clear() = cookies.clear()

    /** Forgets the cookies that last only for the session (those without an expiry). */
    @Synchronized
    fun clearSession() {
        // Non-persistent cookies never expire by date, so the pruning in loadForRequest leaves
        // them; only this or clear removes them.
        cookies.values.removeAll { !it.persistent }
    }

    /**
     * Domain d, path / and name sid give "d|/|sid".
     */
    private fun key(cookie: Cookie) = "${cookie.domain}|${cookie.path}|${cookie.name}"

    companion object {
        /** The store the app's HTTP clients share. */
        @JvmField
        val shared = CookieStore()
    }
}
