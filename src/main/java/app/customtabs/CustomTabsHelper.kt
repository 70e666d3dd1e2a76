/*
 * Picks a browser package for Custom Tabs from every app that handles viewing web links.
 */
package app.customtabs

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import androidx.browser.customtabs.CustomTabsClient

object CustomTabsHelper {
    /** The browser to show a Custom Tab in (the default one when it can); null when none offers them. */
    @JvmStatic
    fun findPackage(context: Context): String? {
        // MATCH_ALL lists every handler, not only the default ones. distinct drops packages that
        // have several matching activities.
        val browsers = context.packageManager
            .queryIntentActivities(Intent(Intent.ACTION_VIEW, Uri.parse("https://")), PackageManager.MATCH_ALL)
            .map { it.activityInfo.packageName }
            .distinct()
        return CustomTabsClient.getPackageName(context, browsers)
    }
}
