/*
 * Turns a hello response node into an immutable payload; fromJson reads the cached copy through
 * the same parser, so cache and server share one key set. Booleans default to false when
 * getBoolean gives null, and absent arrays or objects give empty lists, because path returns a
 * missing node that holds no elements or fields. The tab list picks the content type, and the
 * small classes below hold the nested objects.
 */
package app.api

import app.json.JsonUtil
import com.fasterxml.jackson.databind.JsonNode

/**
 * The hello payload: the app's URLs, login settings, tabs, modules, capabilities, API endpoints and the
 * sites list URL.
 * The cache (helloResponseJson) holds what ConfigSerializer mode 0 writes: the keys of the server's "response".
 */
class ApiPayload(
    @JvmField val version: String?,
    @JvmField val appUrl: String?,
    @JvmField val rootUrl: String?,
    @JvmField val homeUrl: String?,
    @JvmField val authority: String?,
    @JvmField val authFailedUrl: String?,
    @JvmField val authentication: Authentication?,
    @JvmField val tabConfiguration: TabConfiguration,
    @JvmField val modules: List<ModuleRef>,
    @JvmField val capabilities: List<Capability>,
    @JvmField val apiEndpoints: ApiEndpoints?,
    @JvmField val sitesUrl: String?,
    @JvmField val loginConfig: LoginConfig?,
    @JvmField val dataUrl: String?,
) {
    /** The tab layout, under the name the content classes read it by. */
    val content: TabConfiguration get() = tabConfiguration

    /**
     * One parse serves live answers and the cache, since fromJson calls it too.
     */
    object Parser {
        @JvmStatic
        fun parse(node: JsonNode): ApiPayload {
            // path never returns null, so a missing tabInfo or tabs gives an empty list and,
            // below, EmptyContent.
            val tabs = node.path("tabInfo").path("tabs").map {
                TabInfo(
                    JsonUtil.getString("id", it), JsonUtil.getString("title", it), JsonUtil.getString("rootURL", it),
                    JsonUtil.getString("iconType", it), JsonUtil.getString("navbarImage", it),
                )
            }
            // The authentication object is optional; when present, its required and authenticated
            // flags default to false.
            val authentication = JsonUtil.getNode("authentication", node)?.let {
                Authentication(
                    JsonUtil.getBoolean("required", it) ?: false, JsonUtil.getBoolean("authenticated", it) ?: false,
                    JsonUtil.getString("authority", it), JsonUtil.getString("authURL", it),
                    JsonUtil.getString("authFailureURL", it),
                )
            }
            val apiEndpoints = JsonUtil.getNode("apiEndpoints", node)?.let {
                ApiEndpoints(
                    JsonUtil.getString("site_config", it), JsonUtil.getString("menus", it),
                    JsonUtil.getString("locate_site", it), JsonUtil.getString("device_register", it),
                    JsonUtil.getString("device_unregister", it), JsonUtil.getString("outbound_link", it),
                )
            }
            // No tabs selects the shared EmptyContent.INSTANCE; otherwise TabbedContent gets an
            // ArrayList copy of the tabs, and capabilities keep each field of their object in
            // document order with its raw value node.
            return ApiPayload(
                JsonUtil.getString("version", node), JsonUtil.getString("appURL", node),
                JsonUtil.getString("rootURL", node), JsonUtil.getString("homeURL", node),
                JsonUtil.getString("authority", node), JsonUtil.getString("authfailedURL", node), authentication,
                if (tabs.isEmpty()) EmptyContent.INSTANCE else TabbedContent(ArrayList(tabs)),
                node.path("modules").map { ModuleRef(JsonUtil.getString("id", it), JsonUtil.getString("parentId", it)) },
                node.path("capabilities").fields().asSequence().map { Capability(it.key, it.value) }.toList(),
                apiEndpoints,
                JsonUtil.getString("sitesURL", node),
                JsonUtil.getNode("loginConfig", node)?.let {
                    // An object without enabled counts as disabled; no loginConfig object at all
                    // gives null.
                    LoginConfig(JsonUtil.getBoolean("enabled", it) ?: false, JsonUtil.getString("authority", it))
                },
                JsonUtil.getString("dataUrl", node),
            )
        }
    }

    companion object {
        /** Reads the cached payload, which has the keys of the server's response. */
        @JvmStatic
        fun fromJson(node: JsonNode): ApiPayload = Parser.parse(node)
    }
}

/**
 * Mirrors the hello's authentication object; ApiSequencer copies authenticated into its authState
 * for each new payload.
 */
data class Authentication(
    @JvmField val required: Boolean,
    @JvmField val authenticated: Boolean,
    @JvmField val authority: String?,
    @JvmField val authUrl: String?,
    @JvmField val authFailureUrl: String?,
)

/** Whether the site offers login, and the authority it logs in with. */
data class LoginConfig(@JvmField val enabled: Boolean, @JvmField val authority: String?)

/** The hello payload as the content classes name it. */
typealias HelloState = ApiPayload
/**
 * A second name for the same class, so its values are the same as HelloState's.
 */
typealias ContentResponse = ApiPayload

/**
 * One field of the capabilities object: its name and its JSON value, left unparsed.
 */
data class Capability(@JvmField val name: String, @JvmField val value: JsonNode)

/**
 * The endpoint URLs of the hello's apiEndpoints object; ApiSequencer refetches site config and
 * menus when theirs change and registers the device at deviceRegister.
 */
data class ApiEndpoints(
    @JvmField val siteConfig: String?,
    @JvmField val menus: String?,
    @JvmField val locateSite: String?,
    @JvmField val deviceRegister: String?,
    @JvmField val deviceUnregister: String?,
    @JvmField val outboundLink: String?,
)
