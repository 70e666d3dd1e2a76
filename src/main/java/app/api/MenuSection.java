/*
 * Describes one menu section: an id, type, heading and list of links, built from a JSON node
 * through the nested parser. The parser reads the section's string fields and turns each element
 * of its links array into a MenuLink, keeping array order. Equality, hashing and the text form
 * cover all four fields.
 */
package app.api;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.ArrayList;
import java.util.List;

import app.json.JsonUtil;
import kotlin.jvm.internal.Intrinsics;

/**
 * Data model for section of kgomenu menu data
 */
public final class MenuSection {
    public final String id;

    public final String type;

    public final String heading;

    /**
     * Declared as Object but filled with the List of MenuLink passed in. equals and hashCode call
     * into it, so it must be non-null, and the parser guarantees that.
     */
    public final Object links;

    public MenuSection(final String id, final String type, final String heading, final List<MenuLink> links) {
        this.id = id;
        this.type = type;
        this.heading = heading;
        this.links = links;
    }

    public static final class MenuSectionParser {
        /**
         * id, type and heading may be null when their keys are missing. A missing "links" node
         * gives an empty list instead of null.
         */
        public static final MenuSection parse(final JsonNode data) {
            String id = JsonUtil.getString("id", data);
            String type = JsonUtil.getString("type", data);
            String heading = JsonUtil.getString("heading", data);
            List links;
            // A JSON null under links is a node, not Java null, so it takes this branch. It has no
            // elements, so it yields an empty list.
            Iterable linksNode = data.get("links");
            if (linksNode != null) {
                // JsonNode is not a java.util.Collection, so this falls back to an initial
                // capacity of 10, and the list grows as needed.
                int size = kotlin.collections.CollectionsKt.collectionSizeOrDefault(linksNode, 10);
                ArrayList destination = new ArrayList<>(size);
                links = destination;

                for (JsonNode linkNode : (Iterable<JsonNode>) linksNode) {
                    Intrinsics.checkNotNull(linkNode);
                    String linkId = JsonUtil.getString("id", linkNode);
                    String title = JsonUtil.getString("title", linkNode);
                    String subtitle = JsonUtil.getString("subtitle", linkNode);
                    // Each link reads the JSON keys url, image and imageAlt into the linkUrl,
                    // iconUrl and iconImageDescription fields of MenuLink.
                    String url = JsonUtil.getString("url", linkNode);
                    String image = JsonUtil.getString("image", linkNode);
                    String imageAlt = JsonUtil.getString("imageAlt", linkNode);

                    destination.add(new MenuLink(linkId, title, subtitle, url, image, imageAlt));
                }
            } else {
                links = null;
            }

            List sectionLinks = (links == null) ? kotlin.collections.CollectionsKt.emptyList() : links;
            return new MenuSection(id, type, heading, sectionLinks);
        }
    }

    @Override
    public final boolean equals(final Object other) {
        if (this == other) return true;
        if (!(other instanceof MenuSection)) return false;
        MenuSection that = (MenuSection)other;
        if (!Intrinsics.areEqual(this.id, that.id)) return false;
        if (!Intrinsics.areEqual(this.type, that.type)) return false;
        if (!Intrinsics.areEqual(this.heading, that.heading)) return false;
        if (!this.links.equals(that.links)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        // Uses the same 31-based fold as the other menu models, except links is added last with no
        // multiplier: id*31^3 + type*31^2 + heading*31 + links.
        int result = (this.id == null ? 0 : this.id.hashCode()) * 31;
        result = 31 * (result + (this.type == null ? 0 : this.type.hashCode()));
        result = 31 * (result + (this.heading == null ? 0 : this.heading.hashCode()));
        result = this.links.hashCode() + result;
        return result;
    }

    @Override
    public final String toString() {
        return "MenuSection" + '(' + "id" + '=' + this.id + ", type=" + this.type + ", heading=" + this.heading + ", links=" + this.links + ')';
    }

}
