/*
 * Supplies a location for API requests from fixes the platform already holds, without requesting
 * new ones. When permission is missing, no location service exists or the platform refuses, it
 * returns null instead of failing. The companion's permission check is static, so other code can
 * test it without an instance.
 */
package app.dependencies

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import androidx.core.content.ContextCompat
import app.api.LocationStore

/**
 * The device location the API requests are sent with: the newest fix the platform already has, when the
 * app may read it. It never asks the user (a request for the sites list must not open a dialog).
 */
class LastKnownLocation(context: Context) : LocationStore {
    /**
     * The application context is kept, so an activity passed in is not held for the object's
     * lifetime.
     */
    private val context = context.applicationContext ?: context

    override suspend fun currentLocation(): Location? {
        // The permission check comes first, so the platform is never asked without a grant.
        if (!permitted(context)) return null
        val manager = context.getSystemService(LocationManager::class.java) ?: return null
        return try {
            // Only enabled providers are read, those with no fix are dropped and the newest fix
            // wins: gps at time 100 and network at 200 give the network fix; no fixes give null.
            manager.getProviders(true).mapNotNull { manager.getLastKnownLocation(it) }.maxByOrNull { it.time }
        } catch (e: SecurityException) {
            null
        }
    }

    /**
     * Either fine or coarse permission is enough for the check to pass.
     */
    companion object {
        /** Whether the app may read the device location (fine or coarse). */
        @JvmStatic
        fun permitted(context: Context): Boolean =
            listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                .any { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }
    }
}
