/*
 * Wraps a state flow so that it can be passed as its own type while every StateFlow member is
 * delegated to it. The companion builds four of them from the sequencer: the site config and the
 * hello pass straight through, and the login and communicate configurations are mapped from the
 * hello.
 */
package app.siteconfig

import app.api.ApiPayload
import app.api.ApiSequencer
import app.api.LoginConfig
import app.api.SiteConfigApiResponse
import app.communicate.CommunicateRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

/** One part of the site's configuration as a state flow (also under the name [state]). */
class SiteConfigFlow<T>(@JvmField val state: StateFlow<T>) : StateFlow<T> by state {
    /**
     * The mapped flows start eagerly in the given scope, so their values follow the hello from
     * creation onward, starting at null, and they stop updating when that scope ends. A hello
     * without a root URL gives a null communicate request.
     */
    companion object {
        /** The site config of the site shown. */
        @JvmStatic
        fun siteConfig(sequencer: ApiSequencer): SiteConfigFlow<SiteConfigApiResponse?> = SiteConfigFlow(sequencer.siteConfig)

        /** The hello of the site shown, which tells its tabs (among them the messaging tab). */
        @JvmStatic
        fun messagingConfig(sequencer: ApiSequencer): SiteConfigFlow<ApiPayload?> = SiteConfigFlow(sequencer.helloPayloads)

        /** The login configuration of the site shown. */
        @JvmStatic
        fun loginConfig(sequencer: ApiSequencer, scope: CoroutineScope): SiteConfigFlow<LoginConfig?> =
            SiteConfigFlow(sequencer.helloPayloads.map { it?.loginConfig }.stateIn(scope, SharingStarted.Eagerly, null))

        /** The communicate request of the site shown (its messages). */
        @JvmStatic
        fun communicateConfig(sequencer: ApiSequencer, scope: CoroutineScope): SiteConfigFlow<CommunicateRequest?> =
            SiteConfigFlow(sequencer.helloPayloads.map { hello -> hello?.rootUrl?.let(CommunicateRequest::forSite) }
                .stateIn(scope, SharingStarted.Eagerly, null))
    }
}
