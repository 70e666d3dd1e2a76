/*
 * Holds the current settings in a state flow that starts at null; update replaces them, and a
 * value equal to the current one is not emitted again.
 */
package app.site

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** The settings of the site shown, as the latest site config gave them (none before the first). */
class SiteManager {
    private val current = MutableStateFlow<SiteSettings?>(null)

    val settings: StateFlow<SiteSettings?> get() = current

    fun update(settings: SiteSettings?) {
        current.value = settings
    }
}
