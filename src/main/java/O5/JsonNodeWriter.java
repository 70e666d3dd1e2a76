/*
 * Writes a MenuSection into the ObjectNode it is given, as a Kotlin Function1. invoke writes the
 * section's id, type and heading, then a links array with one object per MenuLink.
 */
package O5;

import app.api.MenuLink;
import app.api.MenuSection;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Fills an object node with a value; kind 1 writes a menu section with the keys that
 * MenuSection.MenuSectionParser reads.
 */
public final class JsonNodeWriter implements Function1 {
    public final Object value;
    public final int kind;

    public JsonNodeWriter(Object value, int kind) {
        this.value = value;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object obj) {
        ObjectNode node = (ObjectNode) obj;
        // The argument must be an ObjectNode and value a MenuSection; anything else throws
        // ClassCastException.
        MenuSection section = (MenuSection) this.value;
        node.put("id", section.id);
        node.put("type", section.type);
        node.put("heading", section.heading);
        // putArray replaces any links entry already there; a section with no links gets an empty
        // array.
        ArrayNode links = node.putArray("links");
        for (Object item : (Iterable) section.links) {
            MenuLink link = (MenuLink) item;
            ObjectNode linkNode = links.addObject();
            linkNode.put("id", link.id);
            linkNode.put("title", link.title);
            linkNode.put("subtitle", link.subtitle);
            // Three fields are renamed here: linkUrl becomes url, iconUrl image and
            // iconImageDescription imageAlt; ObjectNode.put writes a null String as JSON null.
            linkNode.put("url", link.linkUrl);
            linkNode.put("image", link.iconUrl);
            linkNode.put("imageAlt", link.iconImageDescription);
        }
        return Unit.INSTANCE;
    }
}
