/*
 * Runs as a started, unbound service whose only work happens in onTaskRemoved, and tracks its own
 * lifetime in isRunning through onCreate and onDestroy.
 */
package welbemex.kurogo.cookies

import U5.CookieStore
import android.app.Service
import android.content.Intent
import android.os.IBinder
import android.webkit.CookieManager
import timber.log.Timber

/**
 * Started while the app is in front (when the manifest asks for aggressive session-cookie
 * clearance); when the user removes the app's task it clears the session cookies of the WebView and
 * of the app's HTTP requests, so a login does not outlive the app, and stops.
 */
class AppExitCookieCleanupService : Service() {

    override fun onCreate() {
        super.onCreate()
        isRunning = true
    }

    /**
     * START_NOT_STICKY: if the system kills the service it is not recreated, so isRunning stays
     * false until it is started again.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int = START_NOT_STICKY

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onTaskRemoved(rootIntent: Intent?) {
        Timber.i("App task removed, clearing session cookies")
        val cookieManager = CookieManager.getInstance()
        cookieManager.removeSessionCookies(null)
        // flush writes the WebView's cookie state to persistent storage before the process may
        // end.
        cookieManager.flush()
        CookieStore.shared.clearSession()
        // Stopping leads to onDestroy, which resets isRunning.
        stopSelf()
    }

    override fun onDestroy() {
        isRunning = false
        super.onDestroy()
    }

    companion object {
        /** Whether the service exists now (the activity starts it only once). */
        @JvmStatic
        @Volatile
        var isRunning: Boolean = false
            private set
    }
}
