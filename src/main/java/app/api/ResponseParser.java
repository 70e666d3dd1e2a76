/*
 * Serves as a one-argument function, chosen by the kind number, that turns API JSON strings into
 * response objects or a field entry into a key-link pair. Kind 0 parses a sites document. Kind 1
 * parses a "hello" command reply exactly as ResponseMapper kind 1 does. Any other kind pairs an
 * entry's key with B5.NavigationGroupLink.fromJson of its value.
 */
package app.api;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class ResponseParser implements kotlin.jvm.functions.Function1 {
    public final int kind;

    public ResponseParser(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                String str = (String) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(str, "it");
                JsonNode root = app.json.JsonUtil.parse(str);
                JsonNode siteGroupsNode = root.get("sitegroups");
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(siteGroupsNode, "get(...)");
                // Site groups are mapped first because SiteMapper needs the finished list to
                // attach each site to its group. A missing "sitegroups" field fails the null check
                // above.
                List list = (List) app.json.JsonUtil.mapFields(siteGroupsNode, new ResponseMapper(2));
                kotlin.sequences.Sequence sites = null;
                JsonNode jsonNode = root.get("sites");
                Iterator<Map.Entry<String, JsonNode>> itFields = jsonNode != null ? jsonNode.fields() : null;
                if (itFields != null) {
                    sites = kotlin.sequences.SequencesKt.asSequence(itFields);
                }
                // An absent "sites" field gives an empty sequence, so the result holds no sites
                // but still carries all the groups.
                if (sites == null) {
                    sites = kotlin.sequences.SequencesKt.emptySequence();
                }
                return new SitesApiResponse(kotlin.sequences.SequencesKt.toList(kotlin.sequences.SequencesKt.map(sites, new SiteMapper(list, 0))), list);
            case 1:
                String str2 = (String) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(str2, "it");
                JsonNode root2 = app.json.JsonUtil.parse(str2);
                int code = CommandException.DEFAULT_CODE;
                CommandException.CommandValidator.requireCommand(root2, "hello");
                JsonNode jsonNode2 = root2.get("response");
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(jsonNode2, "get(...)");
                return ApiPayload.Parser.parse(jsonNode2);
            default:
                Map.Entry entry = (Map.Entry) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(entry, "it");
                return new kotlin.Pair(entry.getKey(), B5.NavigationGroupLink.fromJson((JsonNode) entry.getValue()));
        }
    }
}
