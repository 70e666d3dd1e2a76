/*
 * Serves as a one-argument function that maps field entries using a captured value whose type
 * depends on the kind. Kind 0 captures the parsed site group list and turns one "sites" entry into
 * a K5.Site linked to its group. Any other kind captures another function and forwards the entry
 * to it.
 */
package app.api;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.List;
import java.util.Map;

public final class SiteMapper implements kotlin.jvm.functions.Function1 {
    /**
     * Holds a List of K5.SiteGroup for kind 0 and a Function1 for every other kind; a value of the
     * wrong type throws ClassCastException on the first invoke.
     */
    public final Object $siteGroups;
    public final int kind;

    public SiteMapper(Object captured, int kind) {
        this.kind = kind;
        this.$siteGroups = captured;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                List siteGroups = (List) this.$siteGroups;
                Map.Entry entry = (Map.Entry) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNull(entry);
                String str = (String) entry.getKey();
                JsonNode jsonNode = (JsonNode) entry.getValue();
                kotlin.jvm.internal.Intrinsics.checkNotNull(jsonNode);
                String siteGroupName = app.json.JsonUtil.getString("sitegroup", jsonNode);
                Object match = null;
                // Example: a "sitegroup" of " north " becomes "north" and matches the group whose
                // id is "north". A name that no group carries as its id leaves the site with a
                // null group.
                String trimmedGroupName = siteGroupName != null ? kotlin.text.StringsKt.trim(siteGroupName).toString() : null;
                // Pick the first site group whose id equals the site's trimmed group name
                for (Object candidate : siteGroups) {
                    if (kotlin.jvm.internal.Intrinsics.areEqual(((K5.SiteGroup) candidate).id, trimmedGroupName)) {
                        match = candidate;
                        break;
                    }
                }
                K5.SiteGroup siteGroup = (K5.SiteGroup) match;
                kotlin.jvm.internal.Intrinsics.checkNotNull(str);
                return new K5.Site(str, app.json.JsonUtil.getString("title", jsonNode), siteGroup, app.json.JsonUtil.getString("rootURL", jsonNode), app.json.JsonUtil.getString("homeURL", jsonNode));
            default:
                kotlin.jvm.functions.Function1 function = (kotlin.jvm.functions.Function1) this.$siteGroups;
                Map.Entry fieldEntry = (Map.Entry) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNull(fieldEntry);
                return function.invoke(fieldEntry);
        }
    }
}
