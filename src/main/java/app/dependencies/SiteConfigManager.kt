package app.dependencies

import O4.LaunchSettings
import app.api.ApiPayload
import app.api.ApiSequencer
import app.api.SiteConfigApiResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

/** A site's state as a flow whose latest value [state] holds. */
class SiteState<T>(@JvmField val state: StateFlow<T>) : Flow<T> by state

/**
 * The site side of the API sequencer as the app-wide dependencies hand it on: the site config, the site
 * the app shows ([siteState], its hello) and the server it is on ([siteEvents], the server URL).
 */
class SiteConfigManager(sequencer: ApiSequencer, launchSettings: LaunchSettings, scope: CoroutineScope) {
    @JvmField
    val siteConfig: SiteState<SiteConfigApiResponse?> = SiteState(sequencer.siteConfig)

    @JvmField
    val siteState: StateFlow<ApiPayload?> = sequencer.helloPayloads

    @JvmField
    val siteEvents: StateFlow<String?> = launchSettings.changes.events.map { it.newUrl }
        .stateIn(scope, SharingStarted.Eagerly, launchSettings.currentUrl())
}
