/*
 * Drives one login on the main thread. start opens the login URL in the modal screen, then watches
 * the screen's page requests and classifies each one with outcome. finish acts only on the first
 * result, which is a sign-in, a cancel or the end of the screen's pages (a failure). It records
 * the result, flushes cookies on success, dismisses a still-added screen and calls the matching
 * callback.
 */
package app.session

import android.app.Activity
import android.net.Uri
import android.webkit.CookieManager
import app.content.ContentRequest
import app.renvitro.RenviTroFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import modal.ContentDialogFragment
import modal.ModalContentPresenter
import timber.log.Timber

/**
 * One login: the site's login page [url] in the login screen ([screen], over [activity]). When a page reached
 * from the login page is another page of the site the user is signed in ([onSuccess] with that page); a failed
 * try comes back to a login page with a `failed` parameter, where the user tries again. Pages opened in the
 * screen from elsewhere (a link that came in) do not end it. When the user closes the screen, or the login is
 * cancelled, it failed ([onFailure], null). Pages of other hosts (a sign-in service) are shown on the way.
 */
class LoginSession(
    @Suppress("UNUSED_PARAMETER") activity: Activity,
    private val scope: CoroutineScope,
    val url: String,
    private val onSuccess: ((String?) -> Unit)?,
    private val onFailure: ((String?) -> Unit)?,
    private val screen: ModalContentPresenter,
) {
    enum class Outcome { SIGNED_IN, FAILED }

    private var started = false
    private var shown: ContentDialogFragment? = null

    /** Set once the login ended (either way). */
    var outcome: Outcome? = null
        private set

    /** Shows the login page in the login screen, then follows the pages the screen shows until it closes. */
    fun start(): Job = scope.launch(Dispatchers.Main) {
        // A second start, or a start after a cancel, does nothing, so a session shows its screen
        // at most once.
        if (outcome != null || started) return@launch
        started = true
        // A login URL that the factory cannot turn into a request ends the login as failed at
        // once.
        val login = RenviTroFactory.create(url) ?: return@launch finish(Outcome.FAILED, null)
        // Waits for the show job, so the screen's fragment can be read right after.
        screen.show(ContentRequest(login)).join()
        val fragment = screen.fragment ?: return@launch finish(Outcome.FAILED, null)
        shown = fragment
        // A cancel that came while the screen was opening has already finished the login with
        // nothing to dismiss, so the new screen is closed here.
        if (outcome != null) return@launch fragment.dismissAllowingStateLoss()
        val pages = fragment.viewModel().pages.content
        pages.scope.launch {
            pages.requestFlow.collect { requests ->
                // The pages the login page led to carry it as their origin.
                val top = requests.lastOrNull()?.takeIf { it.origin() === login } ?: return@collect
                // Only a top request whose origin is the login request counts. A null outcome
                // keeps the login going, and finish ignores any result after the first.
                outcome(url, top.url.asString())?.let { finish(it, top.url.asString()) }
            }
        }
        // The screen's pages end when it is dismissed.
        pages.scope.coroutineContext.job.join()
        // Reached once the pages' job ends, that is, when the screen went away; after a sign-in,
        // finish has already run, so this call does nothing.
        finish(Outcome.FAILED, null)
    }

    /** Ends the login as failed, without a page (on the main thread, where its screen lives). */
    fun cancel(): Job = scope.launch(Dispatchers.Main) { finish(Outcome.FAILED, null) }

    private fun finish(end: Outcome, page: String?) {
        if (outcome != null) return
        outcome = end
        Timber.i("login %s: %s", end, page)
        // Flushed so that the cookies set by the login are written to storage before the success
        // callback runs.
        if (end == Outcome.SIGNED_IN) CookieManager.getInstance().flush()
        // A screen that went with its activity is closed already.
        shown?.takeIf { it.isAdded }?.dismissAllowingStateLoss()
        if (end == Outcome.SIGNED_IN) onSuccess?.invoke(page) else onFailure?.invoke(page)
    }

    companion object {
        /** What [page] means for a login that started at [loginUrl]: null while the login goes on. */
        @JvmStatic
        fun outcome(loginUrl: String, page: String): Outcome? {
            val login = Uri.parse(loginUrl)
            val target = Uri.parse(page)
            // A different scheme, host or port means a page on the way, such as a sign-in service,
            // so the login goes on.
            if (target.scheme != login.scheme || target.host != login.host || target.port != login.port) return null
            val samePage = target.path.orEmpty().trimEnd('/') == login.path.orEmpty().trimEnd('/')
            // Example: for the login page /login/ on the site's host, /login and /account?failed=1
            // keep the login going, while /account signs the user in; trailing slashes are trimmed
            // before the paths are compared.
            return if (samePage || target.getQueryParameter("failed") != null) null else Outcome.SIGNED_IN
        }
    }
}
