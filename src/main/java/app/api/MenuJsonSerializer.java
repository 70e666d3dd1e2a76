/*
 * Serves as a one-argument function that either serializes a menus response to a JSON string (kind
 * 0) or unwraps an ApiBody.Holder's value (any other kind). Kind 0 builds one Jackson object tree,
 * with an optional "user" object from the user menu and an optional "navigation" object from the
 * navigation menu, then writes it with the same ObjectMapper. Each menu section becomes a JSON
 * node through app.json.JsonUtil.buildObject over an O5.JsonNodeWriter. Any exception, checked
 * ones included, propagates unchanged through rethrow.
 */
package app.api;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.Iterator;

public final class MenuJsonSerializer implements kotlin.jvm.functions.Function1 {
    /**
     * Selects the behaviour of invoke: 0 for menu serialization, any other value for holder
     * unwrapping.
     */
    public final int kind;

    public MenuJsonSerializer(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object obj) {
        try {
            switch (this.kind) {
                case 0:
                    MenusApiResponse apiContent = (MenusApiResponse) obj;
                    // A null response returns null instead of a string. A non-null response that
                    // has neither menu still returns "{}".
                    if (apiContent == null) {
                        return null;
                    }
                    NavigationMenuApiResponse navigation = apiContent.navigationMenu;
                    ObjectMapper objectMapper = new ObjectMapper();
                    ObjectNode objectNodeCreateObjectNode = objectMapper.createObjectNode();
                    kotlin.jvm.internal.Intrinsics.checkNotNull(objectNodeCreateObjectNode);
                    UserMenuResponse apiRequestInfo = apiContent.userMenu;
                    // The "user" key is written only when a user menu exists. Jackson object nodes
                    // keep insertion order, so its keys come out as title, image, sections,
                    // titleOpen, titleClose.
                    if (apiRequestInfo != null) {
                        ObjectNode objectNodePutObject = objectNodeCreateObjectNode.putObject("user");
                        kotlin.jvm.internal.Intrinsics.checkNotNull(objectNodePutObject);
                        objectNodePutObject.put("title", apiRequestInfo.title);
                        objectNodePutObject.put("image", apiRequestInfo.iconUrl);
                        ArrayNode arrayNodePutArray = objectNodePutObject.putArray("sections");
                        Iterable list = (Iterable) apiRequestInfo.menuSections;
                        // The list is presized to the section count, or to 10 when the sections
                        // are not a Collection.
                        ArrayList arrayList = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(list, 10));
                        Iterator it = list.iterator();
                        while (it.hasNext()) {
                            // Each section is converted first and then appended in a single
                            // addAll, so the JSON array keeps the source order of the sections.
                            arrayList.add(app.json.JsonUtil.buildObject(new O5.JsonNodeWriter(it.next(), 1)));
                        }
                        arrayNodePutArray.addAll(arrayList);
                        objectNodePutObject.put("titleOpen", apiRequestInfo.openLabel);
                        objectNodePutObject.put("titleClose", apiRequestInfo.closeLabel);
                    }
                    // The "navigation" object uses the same layout as "user" and may add
                    // "siteSearchForm" and "footer" objects between "sections" and the title
                    // labels.
                    if (navigation != null) {
                        ObjectNode objectNodePutObject2 = objectNodeCreateObjectNode.putObject("navigation");
                        kotlin.jvm.internal.Intrinsics.checkNotNull(objectNodePutObject2);
                        objectNodePutObject2.put("title", navigation.title);
                        objectNodePutObject2.put("image", navigation.iconUrl);
                        ArrayNode arrayNodePutArray2 = objectNodePutObject2.putArray("sections");
                        Iterable list2 = navigation.menuSections;
                        ArrayList arrayList2 = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(list2, 10));
                        Iterator it2 = list2.iterator();
                        while (it2.hasNext()) {
                            arrayList2.add(app.json.JsonUtil.buildObject(new O5.JsonNodeWriter(it2.next(), 1)));
                        }
                        arrayNodePutArray2.addAll(arrayList2);
                        MenuSearchInput menuSearchInput = navigation.searchInput;
                        // The search form is built on a separate node and attached with set, so it
                        // is left out entirely, not written as null, when the navigation menu has
                        // no search input.
                        if (menuSearchInput != null) {
                            ObjectNode objectNodeCreateObjectNode2 = new ObjectMapper().createObjectNode();
                            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(objectNodeCreateObjectNode2, "$this$createObjectNode");
                            objectNodeCreateObjectNode2.put("actionURL", menuSearchInput.actionUrl);
                            objectNodeCreateObjectNode2.put("textInputName", menuSearchInput.name);
                            objectNodeCreateObjectNode2.put("textInputPlaceholder", menuSearchInput.placeholder);
                            kotlin.Unit unit = kotlin.Unit.INSTANCE;
                            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(objectNodeCreateObjectNode2, "also(...)");
                            objectNodePutObject2.set("siteSearchForm", objectNodeCreateObjectNode2);
                        }
                        MenuFooter menuFooter = navigation.menuFooter;
                        // Likewise, the footer object is omitted when the navigation menu has no
                        // footer.
                        if (menuFooter != null) {
                            ObjectNode objectNodeCreateObjectNode3 = new ObjectMapper().createObjectNode();
                            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(objectNodeCreateObjectNode3, "$this$createObjectNode");
                            objectNodeCreateObjectNode3.put("html", menuFooter.html);
                            objectNodeCreateObjectNode3.put("siteText", menuFooter.siteText);
                            objectNodeCreateObjectNode3.put("siteTextURL", menuFooter.siteUrl);
                            objectNodeCreateObjectNode3.put("height", menuFooter.height);
                            kotlin.Unit unit2 = kotlin.Unit.INSTANCE;
                            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(objectNodeCreateObjectNode3, "also(...)");
                            objectNodePutObject2.set("footer", objectNodeCreateObjectNode3);
                        }
                        objectNodePutObject2.put("titleOpen", navigation.openLabel);
                        objectNodePutObject2.put("titleClose", navigation.closeLabel);
                    }
                    // Writing can throw Jackson's checked processing exception, which the catch
                    // below rethrows unchanged. Example: a user menu titled "Me" with no icon, no
                    // sections and no labels, and no navigation menu, gives
                    // {"user":{"title":"Me","image":null,"sections":[],"titleOpen":null,"titleClose":null}}.
                    String strWriteValueAsString = objectMapper.writeValueAsString(objectNodeCreateObjectNode);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(strWriteValueAsString, "writeValueAsString(...)");
                    return strWriteValueAsString;
                default:
                    // Any kind other than 0 expects an ApiBody.Holder and returns its value field
                    // as it is.
                    return ((ApiBody.Holder) obj).value;
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions (such as Jackson's) without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
