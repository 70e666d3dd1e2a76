/*
 * Process-wide tracker of runtime permission requests. request files each permission with its
 * callback under a fresh request code and asks through the activity; onResult, given the same code
 * from the activity's result, removes that entry and calls back once. A permission stays blocked
 * from new requests until its result arrives.
 */
package platform

import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

/**
 * Asks the user for runtime permissions and hands each answer to the callback of its request. A permission
 * that is already being asked for is not asked for again (the activity asks on every onCreate).
 */
object PermissionRequester {
    private const val FIRST_REQUEST_CODE = 0x100

    private class Request(val permission: String, val callback: PermissionResultCallback)

    private val pending = ConcurrentHashMap<Int, Request>()
    private val nextCode = AtomicInteger(FIRST_REQUEST_CODE)

    @JvmStatic
    fun request(activity: Activity, permission: String, callback: PermissionResultCallback) {
        /**
         * One lock covers the duplicate check, the code choice and the insert, so two threads
         * asking for one permission issue one request; codes run from 0x100 to 0xffff and then
         * wrap.
         */
        synchronized(pending) {
            if (pending.values.any { it.permission == permission }) return
            // The activity result API takes request codes of 16 bits.
            val code = nextCode.getAndUpdate { if (it >= 0xffff) FIRST_REQUEST_CODE else it + 1 }
            pending[code] = Request(permission, callback)
            ActivityCompat.requestPermissions(activity, arrayOf(permission), code)
        }
    }

    /** The answer to the request with [requestCode]; an empty [grantResults] (the request was interrupted) counts as denied. */
    @JvmStatic
    fun onResult(grantResults: IntArray, requestCode: Int) {
        // Removing the entry makes a repeated or unknown code a no-op and lets the permission be
        // asked for again.
        val request = synchronized(pending) { pending.remove(requestCode) } ?: return
        val granted = grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }
        request.callback.onResult(request.permission, granted)
    }
}
