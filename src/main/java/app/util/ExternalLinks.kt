/*
 * Starts a browser for a link through an intent whose selector asks for the browser category.
 */
package app.util

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import timber.log.Timber

object ExternalLinks {
    /**
     * Opens [url] in the user's web browser rather than in an app that claims the link. Returns false
     * when there is no URL or no browser.
     */
    @JvmStatic
    fun openSystemBrowser(activity: Activity, url: String?): Boolean {
        // Null and empty URLs return false before any intent is built.
        if (url.isNullOrEmpty()) return false
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).addCategory(Intent.CATEGORY_BROWSABLE)
        // The selector asks for a browser itself: an app that claims the link is passed over.
        intent.selector = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_APP_BROWSER)
        return try {
            activity.startActivity(intent)
            true
        } catch (e: ActivityNotFoundException) {
            // A missing browser is logged and reported as false rather than thrown.
            Timber.w(e, "No browser for %s", url)
            false
        }
    }
}
