/*
 * Reads the version name once, at construction. If the package lookup fails or the name is null,
 * headers returns an empty map and no header is sent.
 */
package app.api

import android.content.Context
import android.content.pm.PackageManager

/** The app's version name, sent with the hello requests as the `X-Kurogo-App-Version` header. */
class VersionProvider(context: Context) {
    private val version: String? = try {
        context.packageManager.getPackageInfo(context.packageName, 0).versionName
    } catch (e: PackageManager.NameNotFoundException) {
        null
    }

    fun headers(): Map<String, String> = version?.let { mapOf("X-Kurogo-App-Version" to it) }.orEmpty()
}
