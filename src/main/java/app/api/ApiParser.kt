/*
 * Implements the readers ApiSequencer.read applies after checking the answer's command: a non-null
 * command names the one command a parser accepts, and a cacheKey makes read store the raw response
 * under that preference key. The site config reader looks up the latest hello payload on every
 * parse, so its URL resolution follows the current site.
 */
package app.api

import B5.NavigationGroupLink
import app.json.JsonUtil
import app.site.SiteSettings
import app.theme.SiteTheme
import com.fasterxml.jackson.databind.JsonNode
import java.net.URI

/**
 * Reads the `response` of an API answer whose `command` is [command] (any command when null). The
 * sequencer keeps the `response` JSON under [cacheKey] when one is given.
 */
interface ApiParser<T> {
    val command: String?
    val cacheKey: String? get() = null

    fun parse(response: JsonNode): T
}

/** The menus answer: user and navigation menus. */
object ValueMapper : ApiParser<MenusApiResponse> {
    override val command = "menus"
    override val cacheKey = "menusResponseJson"

    override fun parse(response: JsonNode): MenusApiResponse = MenusApiResponse.MenusResponseParser.parse(response)
}

/**
 * The site config answer. Relative image and link URLs are resolved against the current site's root
 * (the hello payload's rootURL); a missing `siteTheme` gives [SiteTheme.DEFAULT].
 */
class DefaultValueProvider(private val sequencer: ApiSequencer) : ApiParser<SiteConfigApiResponse> {
    override val command = "site_config"
    override val cacheKey = "siteConfigResponseJson"

    override fun parse(response: JsonNode): SiteConfigApiResponse {
        val root = sequencer.helloPayloads.value?.rootUrl
        // Null or blank URLs become null, and with no hello payload URLs stay as given; otherwise
        // URI.resolve keeps absolute URLs and joins relative ones, e.g. a root ending in /site/
        // and img/top.png give that root followed by img/top.png.
        val resolve = { url: String? -> url?.takeIf { it.isNotBlank() }?.let { if (root == null) it else URI.create(root).resolve(it).toString() } }
        val theme = JsonUtil.getNode("siteTheme", response)?.let(SiteTheme::fromJson) ?: SiteTheme.DEFAULT
        // The mapFields result is cast to key and link pairs; associate keeps the last pair of a
        // repeated key, and each link's URL is resolved like the images.
        @Suppress("UNCHECKED_CAST")
        val links = (JsonUtil.mapFields(response.path("navigationGroupLinks"), ResponseParser(3)) as List<Pair<String, NavigationGroupLink>>)
            .associate { (key, link) -> key to link.copy(url = resolve(link.url)) }
        // Missing booleans become false, and each settings value is read with asText, so nested
        // objects or arrays become empty strings.
        return SiteConfigApiResponse(
            theme.copy(topBarImageUrl = resolve(theme.topBarImageUrl)),
            resolve(JsonUtil.getString("topNavBarImageURL", response)),
            links,
            JsonUtil.getBoolean("siteHomeHasTopNavBar", response) ?: false,
            JsonUtil.getBoolean("showTestTargetIndicator", response) ?: false,
            SiteSettings(response.path("settings").fields().asSequence().associate { it.key to it.value.asText() }),
        )
    }
}

/** Any answer, as a map of its `response` fields with trimmed names. */
object KeyNormalizer : ApiParser<Map<String, Any?>> {
    override val command: String? = null

    /**
     * Keys that differ only by surrounding spaces collapse after trimming, and mapKeys keeps the
     * value of the later one.
     */
    override fun parse(response: JsonNode): Map<String, Any?> = JsonUtil.toMap(response).mapKeys { it.key.trim() }
}

/** Any answer, its `response` as it came. */
object IdentityMapper : ApiParser<JsonNode> {
    override val command: String? = null

    override fun parse(response: JsonNode): JsonNode = response
}

/** The locate-site answer: the nearest group's sites (`prompt`) and a `summary`. */
internal object LocateSiteParser : ApiParser<LocateSiteResponse> {
    override val command = "locatesite"

    /**
     * When getNode gives no prompt node the sites map is empty.
     */
    override fun parse(response: JsonNode) =
        LocateSiteResponse(JsonUtil.getString("summary", response), JsonUtil.getNode("prompt", response)?.let(JsonUtil::toMap).orEmpty())
}
