/*
 * Holds four one-argument functions, picked by mode. Mode 0 builds a JSON string from an
 * ApiPayload, node by node, with Jackson. Modes 1 and 2 unwrap the value of a LoadState.Loaded or
 * a PipelineState. Any other mode maps a Selection to its value or to NoSelection. Every exception
 * propagates unchanged through sneakyThrow, including Jackson's checked ones and a
 * ClassCastException from an argument of the wrong type.
 */
package app.api;

import app.content.PipelineState;
import app.model.NoSelection;
import app.model.Selection;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;

public final class ConfigSerializer implements Function1 {
    /**
     * Chosen once at construction; values above 2 all fall to the Selection branch.
     */
    public final int mode;

    public ConfigSerializer(int mode) {
        this.mode = mode;
    }

    @Override
    public final Object invoke(Object obj) {
        try {
            switch (this.mode) {
                case 0:
                    ApiPayload apiPayload = (ApiPayload) obj;
                    TabbedContent tabbedContent = null;
                    // A null payload yields null, not a JSON text.
                    if (apiPayload != null) {
                        ObjectMapper objectMapper = new ObjectMapper();
                        ObjectNode createObjectNode = objectMapper.createObjectNode();
                        createObjectNode.put("version", apiPayload.version);
                        createObjectNode.put("appURL", apiPayload.appUrl);
                        createObjectNode.put("rootURL", apiPayload.rootUrl);
                        createObjectNode.put("homeURL", apiPayload.homeUrl);
                        createObjectNode.put("authority", apiPayload.authority);
                        createObjectNode.put("authfailedURL", apiPayload.authFailedUrl);
                        Authentication authentication = apiPayload.authentication;
                        // Authentication is written only when present, so readers must treat the
                        // "authentication" object as optional.
                        if (authentication != null) {
                            ObjectNode putObject = createObjectNode.putObject("authentication");
                            putObject.put("required", authentication.required);
                            putObject.put("authenticated", authentication.authenticated);
                            putObject.put("authority", authentication.authority);
                            putObject.put("authURL", authentication.authUrl);
                            putObject.put("authFailureURL", authentication.authFailureUrl);
                        }
                        // The "tabInfo" object with its "tabs" array is always written; for a tab
                        // configuration other than TabbedContent, such as EmptyContent, or for a
                        // null tab list, the array stays empty.
                        ArrayNode putArray = createObjectNode.putObject("tabInfo").putArray("tabs");
                        TabConfiguration tabConfiguration = apiPayload.tabConfiguration;
                        if (tabConfiguration instanceof TabbedContent) {
                            tabbedContent = (TabbedContent) tabConfiguration;
                        }
                        if (tabbedContent != null) {
                            ArrayList tabInfos = tabbedContent.tabInfos;
                            if (tabInfos != null) {
                                int i = 0;
                                for (int size = tabInfos.size(); i < size; ) {
                                    TabInfo tabInfo = (TabInfo) tabInfos.get(i);
                                    ObjectNode objectNodeAddObject = putArray.addObject();
                                    objectNodeAddObject.put("id", tabInfo.id);
                                    objectNodeAddObject.put("title", tabInfo.title);
                                    objectNodeAddObject.put("rootURL", tabInfo.rootUrl);
                                    // The key "iconType" is filled from iconName and "navbarImage"
                                    // from navBarImage, so these key names differ from the field
                                    // names.
                                    objectNodeAddObject.put("iconType", tabInfo.iconName);
                                    objectNodeAddObject.put("navbarImage", tabInfo.navBarImage);
                                    i++;
                                }
                            }
                        }
                        ArrayNode putArray2 = createObjectNode.putArray("modules");
                        // Modules and capabilities are iterated without a null check, so both
                        // collections must be non-null.
                        for (ModuleRef moduleRef : (Iterable<ModuleRef>) apiPayload.modules) {
                            ObjectNode objectNodeAddObject2 = putArray2.addObject();
                            objectNodeAddObject2.put("id", moduleRef.moduleId);
                            objectNodeAddObject2.put("parentId", moduleRef.parentId);
                        }
                        ObjectNode objectNodePutObject = createObjectNode.putObject("capabilities");
                        for (Capability capability : apiPayload.capabilities) {
                            // ObjectNode.put replaces an existing key, so two capabilities with
                            // the same name leave only the last one's value.
                            objectNodePutObject.put(capability.name, capability.value);
                        }
                        ApiEndpoints apiEndpoints = apiPayload.apiEndpoints;
                        // Endpoints are optional like authentication; their fields map to
                        // snake_case keys, e.g. locateSite to "locate_site".
                        if (apiEndpoints != null) {
                            ObjectNode objectNodePutObject2 = createObjectNode.putObject("apiEndpoints");
                            objectNodePutObject2.put("site_config", apiEndpoints.siteConfig);
                            objectNodePutObject2.put("menus", apiEndpoints.menus);
                            objectNodePutObject2.put("locate_site", apiEndpoints.locateSite);
                            objectNodePutObject2.put("device_register", apiEndpoints.deviceRegister);
                            objectNodePutObject2.put("device_unregister", apiEndpoints.deviceUnregister);
                            objectNodePutObject2.put("outbound_link", apiEndpoints.outboundLink);
                        }
                        // The sites URL, login config and data URL too, so that the cached payload reads back whole.
                        createObjectNode.put("sitesURL", apiPayload.sitesUrl);
                        createObjectNode.put("dataUrl", apiPayload.dataUrl);
                        if (apiPayload.loginConfig != null) {
                            // put returns the same ObjectNode, so the chained calls add both
                            // fields to "loginConfig".
                            createObjectNode.putObject("loginConfig").put("enabled", apiPayload.loginConfig.enabled).put("authority", apiPayload.loginConfig.authority);
                        }
                        // writeValueAsString declares a checked JsonProcessingException, which the
                        // catch below rethrows untouched.
                        return objectMapper.writeValueAsString(createObjectNode);
                    }
                    return null;
                case 1:
                    return ((LoadState.Loaded) obj).value;
                case 2:
                    return ((PipelineState) obj).value;
                default:
                    Selection selection = (Selection) obj;
                    // A null selection maps to the NoSelection singleton rather than to null.
                    return selection != null ? selection.value : NoSelection.INSTANCE;
            }
        } catch (Throwable thrown) {
            // sneakyThrow throws the original throwable itself; the throw here only satisfies the
            // compiler, since the call never returns normally.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions (e.g. from Jackson) without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Because T is erased, the cast does nothing at runtime and the original object is thrown
        // as is.
        throw (T) thrown;
    }
}
