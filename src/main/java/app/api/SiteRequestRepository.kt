/*
 * Keeps the current site as a StateFlow and changes it only after the server answers. fetchSite
 * asks ApiSequencer for the site's hello, stores the site in PrefsStore and then publishes the new
 * key, so collectors of currentSite see a change only once the preferences already hold it. A
 * root-URL switch first finds the matching listed site.
 */
package app.api

import S4.PrefsStore
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import timber.log.Timber

/** The site the app shows; a null key is the server's default site. */
data class SiteKey(@JvmField val key: String?)

/** Switch to the site named [actualSiteName] (an "app" link; [requestedSiteName] is the name as linked). */
data class SiteRequest(@JvmField val requestedSiteName: String, @JvmField val actualSiteName: String)

/** Switch to the site whose root URL is [switchTo], from the site whose root is [current]. */
data class SiteSwitchRequest(@JvmField val switchTo: String, @JvmField val current: String)

/**
 * Holds the current site, starting with the one recorded in [PrefsStore]; [remote] switches it after asking
 * the server for the new site's hello. The hello stream of [ApiSequencer] follows [currentSite].
 */
class SiteRequestRepository(private val sequencer: ApiSequencer) {
    /**
     * Read from PrefsStore once, at construction, so the first collector gets the stored site at
     * once.
     */
    private val site = MutableStateFlow(SiteKey(PrefsStore.currentSiteId()))
    val currentSite: StateFlow<SiteKey> get() = site

    @JvmField val remote = Remote()

    /** Back to the server's default site (the app reset). */
    fun clear() {
        site.value = SiteKey(null)
    }

    inner class Remote {
        /** Switches to the named site when the server knows it; its hello tells the site's id (authority). */
        suspend fun fetchSite(request: SiteRequest) {
            val hello = sequencer.requestWithLocation(request.actualSiteName, null)
            if (hello == null) {
                Timber.w("site %s is unknown to the server", request.requestedSiteName)
                return
            }
            val id = hello.authority ?: request.actualSiteName
            // The title comes from the site list already loaded; if that list hasn't arrived or
            // lacks the id, a null title is stored.
            PrefsStore.setCurrentSite(id, sequencer.sites.value?.sites?.firstOrNull { it.id == id }?.title, hello.rootUrl)
            site.value = SiteKey(id)
        }

        /** Switches to the listed site whose root URL is [SiteSwitchRequest.switchTo]. */
        suspend fun fetchSite(request: SiteSwitchRequest) {
            // An unchanged root returns at once, without any server call.
            if (request.switchTo == request.current) return
            val target = sequencer.sites.value?.sites?.firstOrNull { it.rootUrl == request.switchTo }
            if (target == null) {
                Timber.w("no listed site has the root %s", request.switchTo)
                return
            }
            // The listed id is passed as both names, so an unknown-site warning logs that id.
            fetchSite(SiteRequest(target.id, target.id))
        }
    }
}
