/*
 * Parses the raw text of a sites reply in a fixed order: check the command, read the site groups,
 * then map each site entry with those groups at hand. A single shared, field-free instance is
 * exposed.
 */
package app.api;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.json.JsonUtil;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * Parses the JSON of a "sites" command into a {@link SitesApiResponse}.
 */
public final class SitesResponseParser implements Function1 {
    public static final SitesResponseParser instance = new SitesResponseParser();

    @Override
    public final Object invoke(final Object obj) {
        String s = (String)obj;
        Intrinsics.checkNotNullParameter(s, "it");
        JsonNode root = JsonUtil.parse(s);
        int stable = CommandException.DEFAULT_CODE;
        CommandException.CommandValidator.requireCommand(root, "sites");
        JsonNode response = root.get("response");
        // The response node and its sitegroups node are required, and either one being absent
        // makes the not-null check throw NullPointerException.
        Intrinsics.checkNotNullExpressionValue(response, "get(...)");
        JsonNode sitegroups = response.get("sitegroups");
        Intrinsics.checkNotNullExpressionValue(sitegroups, "get(...)");
        // Site groups are built first because SiteMapper is constructed with the finished list.
        List siteGroups = JsonUtil.mapElements(sitegroups, new ResponseMapper(2));
        JsonNode sitesNode = response.get("sites");
        Iterator<Map.Entry<String, JsonNode>> it;
        kotlin.sequences.Sequence entries;
        if (sitesNode != null && (it = sitesNode.fields()) != null) {
            entries = kotlin.sequences.SequencesKt.asSequence(it);
        } else {
            entries = null;
        }

        // A missing "sites" node uses an empty sequence in place of the field entries.
        kotlin.sequences.Sequence sites = entries == null ? kotlin.sequences.SequencesKt.emptySequence() : entries;
        SiteMapper siteMapper = new SiteMapper(siteGroups, 0);
        // Each field of the sites object, a name with its node, becomes one list element in the
        // object's field order. For example, an object with two keys gives two sites.
        List siteList = kotlin.sequences.SequencesKt.toList(kotlin.sequences.SequencesKt.map(sites, siteMapper));

        return new SitesApiResponse(siteList, siteGroups);
    }
}
