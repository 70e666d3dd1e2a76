/*
 * Runs the hello request and everything derived from it. results is a lazily shared flow built by
 * HelloRequestStatusJob; helloPayloads keeps its latest success and updates authState, and the
 * home URL, tabs, site config and menus follow from it, the last two refetched when their endpoint
 * URL changes. Each accepted hello caches the payload, publishes the answer minus its response as
 * a general response and records the endpoints the device registers at. The loading,
 * pending-reload and header flows may be shared with the caller and are written here: preparePage
 * clears the pending reload, and hello clears loading in finally.
 */
package app.api

import O4.LaunchSettings
import android.content.Context
import android.location.Location
import androidx.core.util.Supplier
import app.dependencies.LastKnownLocation
import app.siteconfig.HelloRequestFactory
import app.settings.AppSettings
import app.error.ErrorHandler
import app.location.LocationManager
import app.location.LocationProviderLocationRepository
import app.location.LocationQuery
import app.json.JsonUtil
import app.network.BackoffFactory
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.node.ObjectNode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.retryWhen
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn
import timber.log.Timber
import java.io.IOException
import java.util.concurrent.atomic.AtomicReference

/** Extra headers for the next hello requests (see [ApiSequencer.newRequests]). */
data class HelloRequestContext(@JvmField val headers: Map<String, String?>?)

/** A hello request made ready by [ApiSequencer.fetchPage]: the URL, its query and its headers. */
data class PendingRequest(@JvmField val url: String, @JvmField val params: Map<String, String>, @JvmField val headers: Map<String, String>)

/** What [ApiSequencer.postRequest] got for a hello request: the payload, or null and the [error] when it failed. */
class HelloReply(@JvmField val payload: ApiPayload?, @JvmField val error: Throwable? = null)

/** The device location the sites and hello requests are sent with. */
fun interface LocationStore {
    /**
     * A null location means the request is sent without lat and lon, as when the secondary
     * constructor finds the location not permitted.
     */
    suspend fun currentLocation(): Location?
}

/** The endpoint data of an API answer. */
val <T> ApiResponse<T>.response: T get() = endpointDataResponse

/**
 * Runs the app's conversation with the site server: the hello stream ([results], [helloPayloads]) for the
 * current site of [siteRepository], then the site config, menus and sites of each hello payload. The server
 * is the one [launchSettings] names; answers are cached in [prefs].
 */
@OptIn(ExperimentalCoroutinesApi::class)
class ApiSequencer(
    @JvmField val context: Context,
    @JvmField val scope: CoroutineScope,
    private val client: ApiClient,
    private val launchSettings: LaunchSettings,
    @get:JvmName("prefs") val prefs: ApiResponseCache,
    @JvmField val locationSource: Supplier<out LocationStore>,
    /** Set while a hello request of the current site runs. */
    val loadingState: MutableStateFlow<Boolean> = MutableStateFlow(false),
    /** A pending reload of the hello (true), set when the server URL changes; cleared when the request starts. */
    val responseState: MutableStateFlow<Boolean?> = MutableStateFlow(null),
    /** Headers to send with the hello from now on. */
    val newRequests: MutableStateFlow<HelloRequestContext?> = MutableStateFlow(null),
    /** Returns once the device is online (the container tells the user while it is not); a request retried waits for it. */
    private val requireConnection: suspend () -> Unit = {},
    /** Shows the errors of answers the app cannot read (the container's dialog presenter). */
    @JvmField val errorHandler: ErrorHandler = ErrorHandler { error, _ -> Timber.w(error, "API error") },
) {
    /**
     * The sequencer as the container's ServiceFactory makes it: its state streams are the container's, its
     * answers are cached in what [siteFactories] gives (SiteFactories 5, the response cache), the sites and
     * located hello requests carry a fix of [locationManager] when the app may read the location, answers it
     * cannot read go to [errorHandler] (the dialog presenter), a retried request waits for [requireConnection],
     * and each site's hello registers the device for push messages with [pushToken]. The resources are not
     * asked for by any request; [locationRepositories] makes the same lookups as [locationManager].
     */
    constructor(
        context: Context,
        scope: CoroutineScope,
        @Suppress("UNUSED_PARAMETER") resources: H5.ResourceStringResolver,
        client: ApiClient,
        locationManager: LocationManager,
        launchSettings: LaunchSettings,
        loadingState: MutableStateFlow<Boolean>,
        responseState: MutableStateFlow<Boolean?>,
        newRequests: MutableStateFlow<HelloRequestContext?>,
        @Suppress("UNUSED_PARAMETER") locationRepositories: (LocationQuery, Long) -> LocationProviderLocationRepository,
        errorHandler: ErrorHandler,
        siteFactories: () -> Any?,
        requireConnection: suspend () -> Unit,
        pushToken: suspend () -> String?,
    ) : this(context, scope, client, launchSettings, siteFactories() as ApiResponseCache,
        Supplier { LocationStore { if (LastKnownLocation.permitted(context)) locationManager.currentLocation() else null } },
        loadingState, responseState, newRequests, requireConnection, errorHandler) {
        // Only this constructor starts device registration; it runs after all property
        // initializers. Null endpoints are skipped, and distinctUntilChanged uses ApiEndpoints
        // equality, so an identical set from a repeated hello registers nothing new. pushToken is
        // asked each time; a null token skips registering but still unregisters a previous site
        // whose unregister URL differs.
        deviceEndpoints.filterNotNull().distinctUntilChanged().onEach { requestFactory.registerDevice(it, pushToken()) }.launchIn(scope)
    }

    // AppSettings must be initialized before helloRequests calls AppSettings.getInstance, so this
    // init block has to stay above that property.
    init {
        AppSettings.init(context)
    }

    /** The hello headers: the app version and the installation's id. */
    private val helloRequests = HelloRequestFactory(client, AppSettings.getInstance())

    // Its currentSite is the site shown; the companion postRequest drops hello answers for any
    // other site.
    val siteRepository = SiteRequestRepository(this)

    /** The endpoint requests of the hello payload's `apiEndpoints`, and the hello cache in their components. */
    @JvmField val requestFactory = ApiRequests(this)

    /** Writes each new hello payload (ConfigSerializer 0); built on the first one (DeferredAction 0). */
    @Suppress("UNCHECKED_CAST")
    private val helloCache: Lazy<HelloResponseCache> = lazy(DeferredAction(this, 0) as () -> HelloResponseCache)

    // Only the latest general response is held; StateFlow compares with equals and Content is a
    // data class, so the same JSON text sent again is not emitted again.
    private val generalResponse = MutableStateFlow<ApiBody.Content?>(null)

    /** The session's general API responses: each new one reloads the hello and the sites list. */
    val responseFlow: Flow<ApiBody.Content> = generalResponse.filterNotNull()

    /** The failure of the last hello request of [results], until it is sent there as an [ApiError]. */
    private val helloFailure = AtomicReference<Throwable?>(null)

    /** The API endpoints of the latest hello answered (the device registers at each site's). */
    private val deviceEndpoints = MutableStateFlow<ApiEndpoints?>(null)

    /** The hello stream of the current site: the cached payload first, then each request's states; a failed request ends in an [ApiError]. */
    val results: SharedFlow<ApiResult<ApiPayload>> = channelFlow { HelloRequestStatusJob(this@ApiSequencer).run(this) }
        .map(::withFailure)
        .shareIn(scope, SharingStarted.Lazily, 1)

    /** [result], or the failure kept as an [ApiError] when [result] is the ApiEmpty a failed request ends in. */
    @Suppress("UNCHECKED_CAST")
    private fun withFailure(result: ApiResult<ApiPayload>): ApiResult<ApiPayload> {
        // Example: a failed request stores its error in helloFailure, and when the stream then
        // emits an EmptyApiResponse, getAndSet takes and clears the error, so that one empty
        // result becomes an ApiError; later empty results pass through unchanged.
        val failure = (if (result is EmptyApiResponse<*>) helloFailure.getAndSet(null) else null) ?: return result
        return ApiError(failure) as ApiResult<ApiPayload>
    }

    /** Whether the user is signed in: as the latest hello says, until a login or logout changes it. */
    @JvmField val authState = MutableStateFlow(false)

    /** The last answer the app could not read (shown through [errorHandler]) or hello that failed; null until one comes. */
    @JvmField val errorMessages = MutableStateFlow<Throwable?>(null)

    /** The latest hello payload. */
    val helloPayloads: StateFlow<ApiPayload?> = results.filterIsInstance<ApiSuccess<*>>()
        .map { it.payload as ApiPayload }
        .onEach { authState.value = it.authentication?.authenticated == true }
        .stateIn(scope, SharingStarted.Lazily, null)

    /** Whether a hello request runs, under the name the activity reads. */
    val statuses: StateFlow<Boolean> get() = loadingState

    /** A pending reload of the hello, under the name the activity and the content pipelines use. */
    val pending: MutableStateFlow<Boolean?> get() = responseState

    /** The site shown. */
    val active: StateFlow<SiteKey> get() = siteRepository.currentSite

    /** The home page URL of the latest hello payload. */
    @JvmField val homeConfig: StateFlow<String?> = helloPayloads.map { it?.homeUrl }.stateIn(scope, SharingStarted.Lazily, null)

    /** The tab layout of the latest hello payload. */
    @JvmField val tabConfig: StateFlow<TabConfiguration?> = helloPayloads.map { it?.tabConfiguration }.stateIn(scope, SharingStarted.Lazily, null)

    /** The site config of the latest hello payload (the cached one until it comes). */
    @JvmField val siteConfig: StateFlow<SiteConfigApiResponse?> = endpointUrls { it.siteConfig }
        .flatMapLatest { url -> StringLookupFlow(flowOf(url), this).catch { report(it, "site config $url") } }
        .stateIn(scope, SharingStarted.Lazily, cached(DefaultValueProvider(this)))

    /** The user and navigation menus of the latest hello payload (the cached ones until they come). */
    val menus: StateFlow<MenusApiResponse?> = endpointUrls { it.menus }
        .flatMapLatest { url -> StringMapFlow(flowOf(url), this).catch { report(it, "menus $url") } }
        .stateIn(scope, SharingStarted.Lazily, cached(ValueMapper))

    /** The sites list, fetched again for each general response; a failed fetch is retried with a backoff. */
    val sites: StateFlow<SitesApiResponse?> = BackoffFactory.create(MAX_SITES_ATTEMPTS).let { backoff ->
        // SitesResponseContinuation, a SuspendLambda of arity 2, is a suspend (SitesApiResponse) -> Unit at run time.
        @Suppress("CAST_NEVER_SUCCEEDS")
        channelFlow { SitesJsonFetch(this@ApiSequencer)(this) }
            .map { SitesResponseParser.instance.invoke(it) as SitesApiResponse }
            .onEach { backoff.reset() }
            .onEach(SitesResponseContinuation(this, null) as suspend (SitesApiResponse) -> Unit)
            .retryWhen { cause, _ ->
                val wait = (if (cause is IOException) backoff.nextDelay() else null) ?: return@retryWhen false
                // An IOException takes the backoff's next delay, and once the backoff gives none
                // the retry stops and catch reports the error; any other exception stops at once,
                // and a successful parse resets the backoff.
                Timber.w(cause, "sites list, retry in %d ms", wait)
                delay(wait)
                // After the delay the retry waits for requireConnection, so the new attempt starts
                // only once the device is online again.
                requireConnection()
                true
            }
            .catch { report(it, "sites list") }
            .stateIn(scope, SharingStarted.Eagerly, prefs.getJson(SITES_KEY) { ResponseParser(0).invoke(it) as SitesApiResponse })
    }

    // compareAndSet(null, true) leaves a pending value, true or false, untouched, so repeated URL
    // changes queue one reload.
    init {
        // A new server URL reloads the hello unless a reload is pending already.
        launchSettings.changes.events.onEach { responseState.compareAndSet(null, true) }.launchIn(scope)
    }

    /** Logs [error]; an answer the app cannot read (not a network failure) is shown through [errorHandler] too. */
    private suspend fun report(error: Throwable, what: String) {
        Timber.w(error, "%s", what)
        // Network failures stop here: they are logged, and neither errorMessages nor the handler
        // sees them.
        if (error is IOException) return
        errorMessages.value = error
        // errorMessages is set before the handler is invoked.
        ApiResponseErrorHandler(this, error)()
    }

    /** The cache under the getter name the Java and Kotlin callers use besides [prefs]. */
    fun getPrefs(): ApiResponseCache = prefs

    fun getApiService(): ApiClient = client

    /** The site config under the getter name the Java callers use. */
    fun getSiteConfig(): StateFlow<SiteConfigApiResponse?> = siteConfig

    // The store is taken from the supplier on every call, so the supplier decides whether it is
    // reused.
    fun locationStore(): LocationStore = locationSource.get()

    // Example: latitude 52.5 and longitude 13.4 give lat=52.5 and lon=13.4.
    fun locationParams(location: Location): Map<String, String> =
        mapOf("lat" to location.latitude.toString(), "lon" to location.longitude.toString())

    // Entries with a null value are dropped: {a=1, b=null} gives {a=1}.
    fun withoutNullValues(map: Map<String, String?>): Map<String, String> =
        map.mapNotNull { (name, value) -> value?.let { name to it } }.toMap()

    /** Sends [headers] with every later hello request, starting with one now. */
    fun requestHello(headers: Map<String, String?>) {
        // StateFlow ignores a context equal to the current one, so setting the same headers again
        // emits nothing.
        newRequests.value = HelloRequestContext(headers)
    }

    /** Takes a general API response of the session (e.g. after a login). */
    fun onGeneralResponse(content: ApiBody.Content) {
        generalResponse.value = content
    }

    /** The hello payload of [siteKey] with the device location in its query, or null when the request fails. */
    suspend fun requestWithLocation(siteKey: String?, params: Map<String, String>?): ApiPayload? {
        // Without a location no lat or lon is added; location keys come last in the plus, so they
        // override params of the same name.
        val location = locationStore().currentLocation()?.let(::locationParams).orEmpty()
        // Unlike the companion postRequest, this neither checks the current site nor records a
        // failure for results.
        return doHelloRequest(this, siteKey, params.orEmpty() + location)
    }

    /** POSTs to [url] (with [form]) and reads the answer through [parser]; throws when the request or the answer fails. */
    suspend fun <T> postRequest(url: String, parser: ApiParser<T>, form: Map<String, String> = emptyMap()): ApiResponse<T> =
        read(client.post(url, form), parser)

    /** GETs [url] with [params] and reads the answer through [parser]; throws when the request or the answer fails. */
    suspend fun <T> getRequest(url: String, params: Map<String, String>, parser: ApiParser<T>): ApiResponse<T> =
        read(client.fetch(url, params), parser)

    // Order: parse the text, check the command, take response, parse it, cache it, then return the
    // data with the general part.
    private fun <T> read(body: String, parser: ApiParser<T>): ApiResponse<T> {
        val root = JsonUtil.parse(body)
        // The command is checked first, so an answer to another command throws before it is parsed
        // or cached.
        parser.command?.let { CommandException.CommandValidator.requireCommand(root, it) }
        // A missing response throws CommandException, which ApiRequests.attempt turns into null.
        val response = root.get("response") ?: throw CommandException("No response in answer to ${root.path("command").asText()}")
        val data = parser.parse(response)
        // Caching comes after parse, so a response the parser rejects is never stored.
        parser.cacheKey?.let { key -> prefs.putJson(key, response, JsonNode::toString) }
        // Endpoint answers return their general part in the ApiResponse; unlike hello, read does
        // not publish it as a session response.
        return ApiResponse(general(root), data)
    }

    /** The general part of an answer: all but its `response`. */
    private fun general(root: JsonNode) = ApiBody.Content((root.deepCopy<JsonNode>() as ObjectNode).apply { remove("response") }.toString())

    // Only non-null URLs pass, and distinctUntilChanged keeps a repeated hello with the same URL
    // from refetching; with flatMapLatest, a new URL cancels the fetch of the old one.
    private fun endpointUrls(endpoint: (ApiEndpoints) -> String?): Flow<String> =
        helloPayloads.mapNotNull { it?.apiEndpoints?.let(endpoint) }.distinctUntilChanged()

    // The stored response goes through the same parser as a live answer; stored text that no
    // longer parses is logged and gives null instead of failing construction, and a parser without
    // cacheKey gives null.
    private fun <T> cached(parser: ApiParser<T>): T? = parser.cacheKey?.let { key ->
        runCatching { prefs.getJson(key) { parser.parse(JsonUtil.parse(it)) } }.onFailure { Timber.w(it, "cached %s", key) }.getOrNull()
    }

    companion object {
        /**
         * Keys in the app preferences; SITES_KEY is also written by ApiRequests.doSitesRequest and
         * read as the first value of sites.
         */
        const val HELLO_KEY = "helloResponseJson"
        const val SITES_KEY = "sitesResponseJson"
        /**
         * Passed to BackoffFactory.create for the sites list backoff.
         */
        private const val MAX_SITES_ATTEMPTS = 5

        /**
         * Makes the hello request of [siteKey] ready, or gives null when no server URL is set. It takes
         * the pending reload ([responseState]) with it.
         */
        @JvmStatic
        fun fetchPage(sequencer: ApiSequencer, siteKey: String?, headers: Map<String, String>): PendingRequest? =
            sequencer.preparePage(siteKey, headers, emptyMap())

        /**
         * Runs a hello request of [results]: the payload [mapper] reads from the answer, which is then cached;
         * a failure is kept for [results] and [errorMessages]. The answer for a site left meanwhile is dropped.
         */
        @JvmStatic
        suspend fun postRequest(sequencer: ApiSequencer, pending: PendingRequest, mapper: Function1<String, Any?>): HelloReply =
            sequencer.hello(pending, mapper) { pending.params["site"] == sequencer.siteRepository.currentSite.value.key }.also { reply ->
                reply.error?.let { sequencer.helloFailure.set(it); sequencer.errorMessages.value = it }
            }

        /** The hello payload of [siteKey] with the extra query [params], or null when the request fails. */
        @JvmStatic
        suspend fun doHelloRequest(sequencer: ApiSequencer, siteKey: String?, params: Map<String, String>?): ApiPayload? {
            // With no server URL this gives null before any request; preparePage still clears the
            // pending reload.
            val pending = sequencer.preparePage(siteKey, emptyMap(), params.orEmpty()) ?: return null
            // The payload is read with ResponseMapper(1), not a caller-chosen mapper; a failure
            // gives null, since its error stays in the reply dropped here.
            return sequencer.hello(pending, ResponseMapper(1)).payload
        }
    }

    private fun preparePage(siteKey: String?, headers: Map<String, String>, params: Map<String, String>): PendingRequest? {
        // Clearing comes first, even when no server URL is set, so any prepared request consumes a
        // pending reload.
        responseState.value = null
        val base = launchSettings.currentUrl() ?: return null
        // Example: siteKey s1 with params lat=1 gives lat=1 and site=s1; site overrides a site
        // entry in params.
        val query = if (siteKey == null) params else params + ("site" to siteKey)
        // The path is appended straight to the base, so the base URL must end with a slash; the
        // caller's headers override standard ones of the same name.
        return PendingRequest(base + "portal/hello.json", query, helloRequests.headers() + headers)
    }

    /** The headers the device's requests carry (the installation's id among them). */
    fun deviceHeaders(): Map<String, String> = helloRequests.headers()

    /**
     * Asks for a hello: the payload [mapper] reads is cached, its general part taken as the session's general
     * response (which fetches the sites list) and its endpoints registered for the device. An answer [current] no
     * longer wants (its site was left meanwhile) counts as none.
     */
    private suspend fun hello(pending: PendingRequest, mapper: Function1<String, Any?>, current: () -> Boolean = { true }): HelloReply = try {
        // fetch throws ApiHttpException, an IOException, for non-2xx answers, so those land in the
        // IOException branch.
        val body = client.fetch(pending.url, pending.params, pending.headers)
        // A mapper result that is not an ApiPayload, or an answer for a site left meanwhile, gives
        // a null payload with no error, so nothing is cached or published.
        val payload = (mapper.invoke(body) as? ApiPayload)?.takeIf { current() }
        if (payload != null) {
            @Suppress("UNCHECKED_CAST")
            helloCache.value.putValue(HELLO_KEY, payload, ConfigSerializer(0) as (ApiPayload) -> String)
            // The body is parsed a second time to build the general part: a deep copy of the
            // answer without its response, held as text.
            onGeneralResponse(general(JsonUtil.parse(body)))
            // Setting the endpoints drives device registration through the flow collected in the
            // secondary constructor; equal endpoints set again do nothing.
            deviceEndpoints.value = payload.apiEndpoints
        }
        HelloReply(payload)
    } catch (e: IOException) {
        HelloReply(null, e).also { Timber.w(e, "hello %s", pending.url) }
    } catch (e: CommandException) {
        HelloReply(null, e).also { Timber.w(e, "hello %s", pending.url) }
    } finally {
        // Loading is cleared on every outcome, including exceptions not caught here and
        // cancellation; nothing in this method sets it to true.
        loadingState.value = false
    }
}
