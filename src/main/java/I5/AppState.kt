/*
 * Clears WebView data that lasts across the process for an app switch: web storage, saved HTTP
 * auth logins and every entry under the cache directory.
 */
package I5

import android.app.Application
import android.webkit.WebStorage
import android.webkit.WebViewDatabase
import timber.log.Timber

/** What the web pages of one app leave in the process: web storage, saved HTTP logins and the cache. */
object AppState {
    /** Forgets it all, so the next app's pages start clean (an app switch). */
    @JvmStatic
    fun reset(application: Application) {
        WebStorage.getInstance().deleteAllData()
        WebViewDatabase.getInstance(application).clearHttpAuthUsernamePassword()
        // listFiles gives null when the directory cannot be listed, and then nothing is deleted; a
        // failed deletion is logged and the others still go.
        application.cacheDir.listFiles()?.forEach { file ->
            if (!file.deleteRecursively()) Timber.w("cache %s not deleted", file)
        }
    }
}
