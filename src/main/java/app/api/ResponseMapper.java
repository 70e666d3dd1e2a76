package app.api;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.Map;

/**
 * kind 0 reads a messaging registration, 1 a "hello" command response, 2 one site-group entry, and
 * any other kind filters a navigation menu.
 */
public final class ResponseMapper implements u4.Function1 {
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
                JsonNode root = u5.JsonUtils.parse(str);
                // All seven fields come from the top level of the document; only token_expires is
                // read as a long.
                return new MessagingRegistrationResponse(u5.JsonUtils.getString("device_id", root), u5.JsonUtils.getString("pass_key", root), u5.JsonUtils.getString("messaging_url", root), u5.JsonUtils.getString("app_id", root), u5.JsonUtils.getString("target_type", root), u5.JsonUtils.getString("token", root), u5.JsonUtils.getLong("token_expires", root));
            case 1:
                String str2 = (String) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(str2, "json");
                JsonNode root2 = u5.JsonUtils.parse(str2);
                int code = CommandException.code;
                CommandException.CommandValidator.requireCommand(root2, "hello");
                JsonNode jsonNode = root2.get("response");
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(jsonNode, "get(...)");
                return ApiPayload.Parser.parse(jsonNode);
            case 2:
                Map.Entry entry = (Map.Entry) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(entry, "it");
                String id = C4.q_2.T((String) entry.getKey()).toString();
                JsonNode jsonNode2 = (JsonNode) entry.getValue();
                String title = u5.JsonUtils.getString("title", jsonNode2);
                String trimmedTitle = title != null ? C4.q_2.T(title).toString() : null;
                JsonNode jsonNode3 = ((JsonNode) entry.getValue()).get("location");
                if (jsonNode3 != null) {
                    // A location needs both lat and lon. If either is missing, the group gets a
                    // null location.
                    if (!jsonNode3.has("lat") || !jsonNode3.has("lon")) {
                        jsonNode3 = null;
                    }
                    if (jsonNode3 != null) {
                        Double lat = u5.JsonUtils.getDouble("lat", jsonNode3);
                        // has() proves only that the key exists; if getDouble still yields null,
                        // this throws.
                        kotlin.jvm.internal.Intrinsics.checkNotNull(lat);
                        double latValue = lat.doubleValue();
                        Double lon = u5.JsonUtils.getDouble("lon", jsonNode3);
                        kotlin.jvm.internal.Intrinsics.checkNotNull(lon);
                        double lonValue = lon.doubleValue();
                        // altitude is read as a Float and passed through as it comes.
                        Float altitude = u5.JsonUtils.getFloat("altitude", jsonNode3);
                        location = new K5.SiteGroup.Location(latValue, lonValue, altitude);
                        return new K5.SiteGroup(id, trimmedTitle, location);
                    }
                }
                location = null;
                return new K5.SiteGroup(id, trimmedTitle, location);
            default:
                // A menu with no sections is treated like no menu at all, so the result is null.
                NavigationMenuApiResponse navigationMenuApiResponse = (NavigationMenuApiResponse) obj;
                return (navigationMenuApiResponse == null || navigationMenuApiResponse.menuSections.isEmpty()) ? null : navigationMenuApiResponse;
        }
    }
}
