/*
 * Reads the sequencer's site config flow. current returns its value at once, possibly null. load
 * suspends until the first non-null value and returns it, at once if one is already there.
 */
package app.siteconfig

import app.api.ApiSequencer
import app.api.SiteConfigApiResponse
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first

/** The site config of the site shown, through [sequencer]: now ([current]) or once there is one ([load]). */
class SiteConfigLoader(private val sequencer: ApiSequencer) {
    val siteConfig: StateFlow<SiteConfigApiResponse?> get() = sequencer.siteConfig

    fun current(): SiteConfigApiResponse? = sequencer.siteConfig.value

    /** Suspends until the site config is there (cached or fetched for the current hello). */
    suspend fun load(): SiteConfigApiResponse = sequencer.siteConfig.filterNotNull().first()
}
