/*
 * Logs each component name with its category at verbose level through Timber; nothing else is
 * recorded.
 */
package app.instrumentation

import timber.log.Timber

/** Notes the app components as they load, per category (23: content-request handlers). */
object Instrumentation {
    @JvmStatic
    fun register(category: Int, name: String) {
        Timber.v("Loaded %s (category %d)", name, category)
    }
}
