/*
 * Builds a link from a JSON node's title and url fields through JsonUtil.getString; as a data
 * class it compares by both values.
 */
package B5

import app.json.JsonUtil
import com.fasterxml.jackson.databind.JsonNode

/** A link of the site config's navigation groups: its title and URL. */
data class NavigationGroupLink(@JvmField val title: String?, @JvmField val url: String?) {
    companion object {
        @JvmStatic
        fun fromJson(node: JsonNode) = NavigationGroupLink(JsonUtil.getString("title", node), JsonUtil.getString("url", node))
    }
}
