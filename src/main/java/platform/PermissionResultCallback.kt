/*
 * Open so a subclass can override onResult; the base only logs the permission with granted or
 * denied at info level.
 */
package platform

import timber.log.Timber

/** What is done with the answer to a permission request: the app asks only for what it can do without, so the answer is logged. */
open class PermissionResultCallback {
    open fun onResult(permission: String, granted: Boolean) {
        Timber.i("%s %s", permission, if (granted) "granted" else "denied")
    }
}
