/*
 * Writes a sites response as one JSON object holding two objects, groups and sites, each keyed by
 * id, and returns its text. Any kind other than 1 fails at construction.
 */
package app.serialization

import K5.Site
import app.api.SitesApiResponse
import com.fasterxml.jackson.databind.ObjectMapper

/**
 * Cache serializers picked by [kind]: 1 writes a [SitesApiResponse] in the form ResponseParser(0) reads
 * (`sitegroups{id: {title, location{lat, lon, altitude}}}`, `sites{id: {title, sitegroup, rootURL, homeURL}}`).
 */
class JsonSerializer(private val kind: Int) : (Any?) -> String? {
    init {
        require(kind == 1) { "JsonSerializer kind $kind" }
    }

    override fun invoke(value: Any?): String? {
        // Null gives null; a value of any other type makes the cast throw ClassCastException.
        val sites = value as SitesApiResponse? ?: return null
        val mapper = ObjectMapper()
        val root = mapper.createObjectNode()
        val groups = root.putObject("sitegroups")
        for (group in sites.siteGroups) {
            val node = groups.putObject(group.id).put("title", group.title)
            // A group without a location gets no location object at all, rather than a null one.
            group.location?.let { node.putObject("location").put("lat", it.lat).put("lon", it.lon).put("altitude", it.altitude) }
        }
        val siteNodes = root.putObject("sites")
        for (site: Site in sites.sites) {
            // A site's group is written only by its id, as null when the site has none, so a
            // reader joins sites to groups through that id.
            siteNodes.putObject(site.id)
                .put("title", site.title)
                .put("sitegroup", site.siteGroup?.id)
                .put("rootURL", site.rootUrl)
                .put("homeURL", site.homeUrl)
        }
        return mapper.writeValueAsString(root)
    }
}
