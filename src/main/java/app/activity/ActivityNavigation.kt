/*
 * Starts other activities from an Activity: one hands a link to a single named app and reports
 * whether it opened, the other starts an activity for a result.
 */
package app.activity

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import app.renvitro.RenviTro
import timber.log.Timber

object ActivityNavigation {
    /**
     * Opens [url] in the app named by its `_renvitro_nativeappreference` parameter (a package name).
     * False when the URL names no app or that app cannot open it.
     */
    @JvmStatic
    fun tryLaunch(activity: Activity, url: RenviTro): Boolean {
        // A missing, empty or whitespace-only parameter returns false before any intent is built.
        val packageName = url.param("_renvitro_nativeappreference")?.trim()?.takeIf { it.isNotEmpty() }
            ?: return false
        // setPackage limits the VIEW intent to that one app, so no chooser or browser is used, and
        // the start throws when that app cannot handle the link.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url.link()))
            .addCategory(Intent.CATEGORY_BROWSABLE)
            .setPackage(packageName)
        return try {
            activity.startActivity(intent)
            true
        } catch (e: ActivityNotFoundException) {
            Timber.d("%s cannot open %s", packageName, url.link())
            false
        }
    }

    /** Starts [intent]; its result comes back to the activity's onActivityResult under [requestCode]. */
    @JvmStatic
    fun startForResult(activity: Activity, intent: Intent, requestCode: Int) {
        @Suppress("DEPRECATION")
        activity.startActivityForResult(intent, requestCode)
    }
}
