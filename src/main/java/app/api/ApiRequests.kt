/*
 * Wraps each endpoint call in attempt, which turns IOException and CommandException into a logged
 * null while other exceptions propagate. Most answers are also stored in the sequencer's
 * preference cache: the sites list through a serializer, the locate-site answer through
 * ResponseMapper2(0), and the push registration as raw text. registerDevice keeps the current
 * registration in memory and unregisters the previous site after the new one has been tried, so a
 * failed new registration still releases the old site.
 */
package app.api

import android.location.Location
import androidx.core.util.Supplier
import app.serialization.JsonSerializer
import timber.log.Timber
import java.io.IOException

/**
 * One request per API endpoint of the hello payload's `apiEndpoints` (and its sites URL). Each returns the
 * parsed answer, or null when the request or the answer fails; answers are cached in the sequencer's prefs.
 */
class ApiRequests(private val sequencer: ApiSequencer) {
    @JvmField val components = RequestComponents()

    suspend fun doMenusRequest(url: String): MenusApiResponse? = attempt(url) { sequencer.postRequest(url, ValueMapper).response }

    suspend fun doSiteConfigRequest(url: String, form: Map<String, String>?): SiteConfigApiResponse? =
        attempt(url) { sequencer.postRequest(url, DefaultValueProvider(sequencer), form.orEmpty()).response }

    /** The sites list, nearest group first when a [location] is given. */
    suspend fun doSitesRequest(url: String, location: Location?): SitesApiResponse? = attempt(url) {
        // Without a location the query is empty; with one it carries lat and lon from
        // locationParams.
        val json = sequencer.getApiService().fetch(url, location?.let(sequencer::locationParams).orEmpty())
        val sites = SitesResponseParser.instance.invoke(json) as SitesApiResponse
        sequencer.getPrefs().putJson(ApiSequencer.SITES_KEY, sites, JsonSerializer(1))
        sites
    }

    /** The sites of the group nearest to [location]; the answer is cached for LocateSiteLoader (ResponseMapper2 0). */
    @Suppress("UNCHECKED_CAST")
    suspend fun doLocateSiteRequest(url: String, location: Location): LocateSiteResponse? = attempt(url) {
        val located = sequencer.getRequest(url, sequencer.locationParams(location), LocateSiteParser).response
        sequencer.getPrefs().putJson(LOCATE_SITE_KEY, located, ResponseMapper2(0) as (LocateSiteResponse) -> String?)
        located
    }

    /** Registers this device's push [token]; the answer is kept until it is unregistered. */
    suspend fun doMessagingRegisterRequest(url: String, token: String): MessagingRegistrationResponse? = attempt(url) {
        val json = sequencer.getApiService().post(url, mapOf("token" to token), sequencer.deviceHeaders())
        val registration = ResponseMapper(0).invoke(json) as MessagingRegistrationResponse
        // The raw answer text is stored, so a later read parses it again with the same mapper as
        // here.
        sequencer.getPrefs().putJson(MESSAGING_KEY, json) { it }
        registration
    }

    /** Unregisters the device [deviceId]; the answer carries no token. A kept registration of another device stays. */
    suspend fun doMessagingUnregisterRequest(url: String, deviceId: String): MessagingRegistrationResponse? = attempt(url) {
        val json = sequencer.getApiService().post(url, mapOf("device_id" to deviceId), sequencer.deviceHeaders())
        val prefs = sequencer.getPrefs()
        // The kept registration's deviceId is compared; the key is cleared only when it equals the
        // device unregistered, and nothing changes when no registration is kept.
        if (prefs.getJson(MESSAGING_KEY) { (ResponseMapper(0).invoke(it) as MessagingRegistrationResponse).deviceId } == deviceId) {
            prefs.putJson<String>(MESSAGING_KEY, null) { it }
        }
        ResponseMapper(0).invoke(json) as MessagingRegistrationResponse
    }

    /** Where the device is registered now: the unregister URL of its site and its id there. */
    private var registered: Pair<String, String>? = null

    /**
     * Registers the device with [token] at the `device_register` of a site's [endpoints] (when both are
     * given); the site registered before is asked to forget the device.
     */
    suspend fun registerDevice(endpoints: ApiEndpoints, token: String?) {
        val left = registered
        val url = endpoints.deviceRegister
        val registration = if (url != null && token != null) doMessagingRegisterRequest(url, token) else null
        // Something counts as registered only when the site has an unregister URL and the answer
        // carries a device id.
        registered = endpoints.deviceUnregister?.let { unregister -> registration?.deviceId?.let { unregister to it } }
        // Example: registered at site A, then endpoints of site B with a token: B is registered
        // and remembered, then A's unregister URL is called with A's device id; with the same
        // unregister URL as before, none is sent.
        if (left != null && left.first != endpoints.deviceUnregister) doMessagingUnregisterRequest(left.first, left.second)
    }

    /**
     * inline lets request make suspend calls although its lambda type is not suspend.
     */
    private inline fun <T> attempt(url: String, request: () -> T): T? = try {
        request()
    } catch (e: IOException) {
        Timber.w(e, "request %s", url)
        null
    } catch (e: CommandException) {
        Timber.w(e, "request %s", url)
        null
    }

    companion object {
        const val MESSAGING_KEY = "messagingRegistrationResponseJson"
        const val LOCATE_SITE_KEY = "locateSiteResponseJson"
    }
}

/** What the requests share: the hello cache over the app preferences, built on first use. */
class RequestComponents {
    /**
     * lazy builds the cache on the supplier's first get, and every later get returns that same
     * instance.
     */
    private val cache by lazy { HelloResponseCache(AppServiceFactory(4)) }

    @JvmField val helloResponseCache: Supplier<HelloResponseCache> = Supplier { cache }
}
