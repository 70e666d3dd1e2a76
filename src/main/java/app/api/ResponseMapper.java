/*
 * Serves as a one-argument function that parses API JSON or reshapes parsed data, with its
 * behaviour picked by the kind number. Kind 0 builds a MessagingRegistrationResponse from a JSON
 * string. Kind 1 checks a "hello" command reply and parses its "response" node. Kind 2 turns one
 * sitegroups field entry into a K5.SiteGroup, and any other kind filters a navigation menu.
 * ResponseParser uses kind 2 to build the site group list before it maps sites.
 */
package app.api;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.Map;

public final class ResponseMapper implements kotlin.jvm.functions.Function1 {
    public final int kind;

    public ResponseMapper(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object obj) {
        K5.SiteGroup.Location location;
        switch (this.kind) {
            case 0:
                String str = (String) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(str, "it");
                JsonNode root = app.json.JsonUtil.parse(str);
                // The seven values are passed in this fixed positional order, with token_expires
                // read as a long rather than a string.
                return new MessagingRegistrationResponse(app.json.JsonUtil.getString("device_id", root), app.json.JsonUtil.getString("pass_key", root), app.json.JsonUtil.getString("messaging_url", root), app.json.JsonUtil.getString("app_id", root), app.json.JsonUtil.getString("target_type", root), app.json.JsonUtil.getString("token", root), app.json.JsonUtil.getLong("token_expires", root));
            case 1:
                String str2 = (String) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(str2, "json");
                JsonNode root2 = app.json.JsonUtil.parse(str2);
                int code = CommandException.DEFAULT_CODE;
                // The command check runs before the body is read. A missing "response" node then
                // fails the null check instead of reaching the parser.
                CommandException.CommandValidator.requireCommand(root2, "hello");
                JsonNode jsonNode = root2.get("response");
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(jsonNode, "get(...)");
                return ApiPayload.Parser.parse(jsonNode);
            case 2:
                Map.Entry entry = (Map.Entry) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(entry, "it");
                // Both the group id (the field name) and its title are trimmed. This matches
                // SiteMapper, which trims a site's sitegroup value before looking that id up.
                String id = kotlin.text.StringsKt.trim((String) entry.getKey()).toString();
                JsonNode jsonNode2 = (JsonNode) entry.getValue();
                String title = app.json.JsonUtil.getString("title", jsonNode2);
                String trimmedTitle = title != null ? kotlin.text.StringsKt.trim(title).toString() : null;
                JsonNode jsonNode3 = ((JsonNode) entry.getValue()).get("location");
                if (jsonNode3 != null) {
                    // A location needs both lat and lon; otherwise the node is dropped and the
                    // group gets a null location. Example: {"lat":1.5} alone gives a null
                    // location, while {"lat":1.5,"lon":2.0} gives a location whose altitude comes
                    // from the optional altitude field.
                    if (!jsonNode3.has("lat") || !jsonNode3.has("lon")) {
                        jsonNode3 = null;
                    }
                    if (jsonNode3 != null) {
                        Double lat = app.json.JsonUtil.getDouble("lat", jsonNode3);
                        kotlin.jvm.internal.Intrinsics.checkNotNull(lat);
                        double latValue = lat.doubleValue();
                        Double lon = app.json.JsonUtil.getDouble("lon", jsonNode3);
                        kotlin.jvm.internal.Intrinsics.checkNotNull(lon);
                        double lonValue = lon.doubleValue();
                        Float altitude = app.json.JsonUtil.getFloat("altitude", jsonNode3);
                        location = new K5.SiteGroup.Location(latValue, lonValue, altitude);
                        return new K5.SiteGroup(id, trimmedTitle, location);
                    }
                }
                location = null;
                return new K5.SiteGroup(id, trimmedTitle, location);
            default:
                NavigationMenuApiResponse navigationMenuApiResponse = (NavigationMenuApiResponse) obj;
                // A missing menu and a menu with no sections both become null, so later code
                // treats an empty menu as absent.
                return (navigationMenuApiResponse == null || navigationMenuApiResponse.menuSections.isEmpty()) ? null : navigationMenuApiResponse;
        }
    }
}
