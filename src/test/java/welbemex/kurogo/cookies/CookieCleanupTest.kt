/*
 * Checks two cookie-clearing paths under Robolectric. When its task is removed, a started
 * AppExitCookieCleanupService must drop session cookies from both CookieManager and the shared
 * CookieStore, keep the persistent remember cookie and stop itself, and it must clear isRunning
 * once destroyed. ClearCookiesJob, launched as a coroutine, must empty CookieStore and pass true
 * once to its callback. storeCookies clears the shared store first, so the cookies of one test
 * don't reach the other.
 */
package welbemex.kurogo.cookies

import U5.CookieStore
import android.webkit.CookieManager
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import o5.ClearCookiesJob
import okhttp3.Cookie
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CookieCleanupTest {
    private val url = "http://127.0.0.1/sites/main/"
    private val httpUrl = url.toHttpUrl()

    private fun storeCookies() {
        CookieStore.shared.clear()
        // remember has a Max-Age, so it persists; session has no expiry, so it is the session
        // cookie that both tests expect gone.
        CookieStore.shared.saveFromResponse(httpUrl, listOfNotNull(
            Cookie.parse(httpUrl, "session=1"), Cookie.parse(httpUrl, "remember=2; Max-Age=3600")))
    }

    @Test
    fun removedTaskClearsSessionCookiesAndStops() {
        val cookies = CookieManager.getInstance()
        cookies.setCookie(url, "session=1")
        cookies.setCookie(url, "remember=2; Expires=Fri, 01 Jan 2100 00:00:00 GMT")
        storeCookies()

        val controller = Robolectric.buildService(AppExitCookieCleanupService::class.java).create().startCommand(0, 1)
        assertTrue(AppExitCookieCleanupService.isRunning)
        controller.get().onTaskRemoved(null)

        assertEquals("remember=2", cookies.getCookie(url))
        assertEquals(listOf("remember"), CookieStore.shared.loadForRequest(httpUrl).map { it.name })
        assertTrue(shadowOf(controller.get()).isStoppedBySelf)
        controller.destroy()
        assertFalse(AppExitCookieCleanupService.isRunning)
    }

    @Test
    fun resetJobClearsAllHttpCookiesThenCountsDown() = runBlocking {
        storeCookies()
        val counted = mutableListOf<Boolean>()
        GlobalScope.launch(block = ClearCookiesJob({ counted += it }, null)).join()
        assertEquals(emptyList<Cookie>(), CookieStore.shared.loadForRequest(httpUrl))
        assertEquals(listOf(true), counted)
    }
}
