/*
 * Gathers site-level state for the app-wide dependencies. Most of it is read from the API
 * sequencer; the server URL comes from the launch settings and the badge from an unread-count
 * flow. The flows built with stateIn start collecting in the given scope as soon as the object
 * exists. The others run only while something collects them.
 */
package app.dependencies

import O4.LaunchSettings
import app.api.ApiPayload
import app.api.ApiSequencer
import app.badge.BadgeState
import app.siteconfig.SiteConfigFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

/**
 * The site side of the API sequencer as the app-wide dependencies hand it on: the site config, the site
 * the app shows ([siteState], its hello), the server it is on ([siteEvents], the server URL), the login and
 * communicate configuration and the messaging tab of the site, and the unread-message badge
 * ([messageBadges], from [messageCounts]: the number of the user's messages, none while unknown).
 */
class SiteConfigManager(
    sequencer: ApiSequencer,
    launchSettings: LaunchSettings,
    scope: CoroutineScope,
    messageCounts: Flow<Int?>,
) {
    @JvmField
    val siteConfig = SiteConfigFlow.siteConfig(sequencer)

    /**
     * The sequencer's hello payload flow is passed on as it is, not copied.
     */
    @JvmField
    val siteState: StateFlow<ApiPayload?> = sequencer.helloPayloads

    /**
     * Collection starts at once and keeps running in scope. Until the first change event, the
     * value is the URL the launch settings hold at construction.
     */
    @JvmField
    val siteEvents: StateFlow<String?> = launchSettings.changes.events.map { it.newUrl }
        .stateIn(scope, SharingStarted.Eagerly, launchSettings.currentUrl())

    @JvmField
    val loginConfig = SiteConfigFlow.loginConfig(sequencer, scope)

    @JvmField
    val communicateConfig = SiteConfigFlow.communicateConfig(sequencer, scope)

    @JvmField
    val messagingConfig = SiteConfigFlow.messagingConfig(sequencer)

    /**
     * Null and zero both mean no badge, and repeats are dropped: counts null, 0, 3, 3 emit Empty
     * then Count(3).
     */
    @JvmField
    val messageBadges = messageCounts.map { count -> if (count == null || count == 0) BadgeState.Empty else BadgeState.Count(count) }.distinctUntilChanged()
}
