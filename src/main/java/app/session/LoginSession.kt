package app.session

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.graphics.Bitmap
import android.net.Uri
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * One login: the site's login page [url] in a dialog over [activity]. When the page leads to another
 * page of the site the user is signed in ([onSuccess] with that page); a failed try comes back to a login
 * page with a `failed` parameter, where the user tries again. When the user closes the dialog, or the
 * login is cancelled, it failed ([onFailure], null). Pages of other hosts (a sign-in service) are shown on
 * the way.
 */
class LoginSession(
    private val activity: Activity,
    private val scope: CoroutineScope,
    val url: String,
    private val onSuccess: ((String?) -> Unit)?,
    private val onFailure: ((String?) -> Unit)?,
) {
    enum class Outcome { SIGNED_IN, FAILED }

    private var dialog: Dialog? = null
    private var webView: WebView? = null

    /** Set once the login ended (either way). */
    var outcome: Outcome? = null
        private set

    /** Shows the login page. */
    fun start(): Job = scope.launch(Dispatchers.Main) {
        if (outcome != null || dialog != null) return@launch
        show()
    }

    /** Ends the login as failed, without a page (on the main thread, where its dialog lives). */
    fun cancel(): Job = scope.launch(Dispatchers.Main) { finish(Outcome.FAILED, null) }

    @SuppressLint("SetJavaScriptEnabled")
    private fun show() {
        val view = WebView(activity)
        view.settings.javaScriptEnabled = true
        view.settings.domStorageEnabled = true
        view.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean = ends(request.url.toString())

            @Deprecated("Deprecated in Java")
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean = ends(url)

            // Redirects of the server do not all pass shouldOverrideUrlLoading.
            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                if (ends(url)) view.stopLoading()
            }
        }
        webView = view
        dialog = Dialog(activity).apply {
            setContentView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            setOnCancelListener { finish(Outcome.FAILED, null) }
            show()
        }
        view.loadUrl(url)
    }

    /** Ends the login when [page] is where it ends; true then. */
    private fun ends(page: String): Boolean {
        val end = outcome(url, page) ?: return false
        finish(end, page)
        return true
    }

    private fun finish(end: Outcome, page: String?) {
        if (outcome != null) return
        outcome = end
        Timber.i("login %s: %s", end, page)
        if (end == Outcome.SIGNED_IN) CookieManager.getInstance().flush()
        dialog?.setOnCancelListener(null)
        dialog?.dismiss()
        webView?.destroy()
        dialog = null
        webView = null
        if (end == Outcome.SIGNED_IN) onSuccess?.invoke(page) else onFailure?.invoke(page)
    }

    companion object {
        /** What [page] means for a login that started at [loginUrl]: null while the login goes on. */
        @JvmStatic
        fun outcome(loginUrl: String, page: String): Outcome? {
            val login = Uri.parse(loginUrl)
            val target = Uri.parse(page)
            if (target.scheme != login.scheme || target.host != login.host || target.port != login.port) return null
            val samePage = target.path.orEmpty().trimEnd('/') == login.path.orEmpty().trimEnd('/')
            return if (samePage || target.getQueryParameter("failed") != null) null else Outcome.SIGNED_IN
        }
    }
}
