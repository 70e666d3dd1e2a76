/*
 * Tracks the page to return to after login. rememberReferrer captures the current page before the
 * login starts. currentReferrer reads it back, or falls back to the live page, and clearReferrer
 * ends the cycle.
 */
package app.login

import app.content.ContentRequest
import app.renvitro.RenviTro
import renvitro.RenviTroCreator
import z5.LoginReferrerRepository

/**
 * The referrer of the user's login: the page the user was on when a login was asked for, to go back
 * to once signed in. [currentPage] tells the page shown now (a URL, a content request or its text).
 */
class LoginSession(private val currentPage: () -> Any?) : LoginReferrerRepository {
    /**
     * Volatile, so a referrer set on one thread is seen by reads on any other.
     */
    @Volatile
    private var referrer: RenviTro? = null

    /** Remembers the page shown now as the referrer of the coming login. */
    fun rememberReferrer(): RenviTro? = page().also { referrer = it }

    /** The remembered referrer, else the page shown now. */
    override fun currentReferrer(): RenviTro? = referrer ?: page()

    /** The login is over: the referrer is forgotten. */
    fun clearReferrer() {
        referrer = null
    }

    /**
     * A content request yields its url and text is parsed; any other value, null included, yields
     * null.
     */
    private fun page(): RenviTro? = when (val page = currentPage()) {
        is RenviTro -> page
        is ContentRequest -> page.url
        is String -> RenviTroCreator.create(page)
        else -> null
    }
}
