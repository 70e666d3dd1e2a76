/*
 * Wraps one shared Jackson ObjectMapper for parsing, typed field reads, map conversion and object
 * building. Every typed getter goes through getNode, which turns missing keys and JSON null into
 * Java null before any conversion, so callers only need a null check. mapFields walks object
 * fields, and buildObject hands a fresh ObjectNode to a Kotlin lambda to fill.
 */
package app.json;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.jvm.functions.Function1;

/**
 * Static helpers over Jackson nodes. A key that is missing or holds JSON null reads as null.
 */
public final class JsonUtil {
    /**
     * ObjectMapper is thread-safe once configured, so one static instance serves all calls.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper();

    /**
     * No instances; the class only holds static helpers.
     */
    private JsonUtil() {
    }

    public static JsonNode parse(String json) {
        try {
            return MAPPER.readTree(json);
        } catch (Throwable thrown) {
            // readTree's checked JsonProcessingException leaves through sneakyThrow unwrapped, so
            // callers see the original exception type without declaring it.
            throw sneakyThrow(thrown);
        }
    }

    /** False for a Java null, a JSON null and a missing node. */
    public static boolean isValid(JsonNode node) {
        return node != null && !node.isNull() && !node.isMissingNode();
    }

    public static JsonNode getNode(String key, JsonNode node) {
        // node.get returns null for an absent key on an object node and for any key on a
        // non-object node.
        JsonNode value = node.get(key);
        return isValid(value) ? value : null;
    }

    public static String getString(String key, JsonNode node) {
        JsonNode value = getNode(key, node);
        return value != null ? value.asText() : null;
    }

    public static Long getLong(String key, JsonNode node) {
        JsonNode value = getNode(key, node);
        // asLong converts leniently: a floating number is truncated and numeric text is parsed, so
        // 3.9 gives 3 and "42" gives 42.
        return value != null ? Long.valueOf(value.asLong()) : null;
    }

    public static Double getDouble(String key, JsonNode node) {
        JsonNode value = getNode(key, node);
        return value != null ? Double.valueOf(value.asDouble()) : null;
    }

    public static Float getFloat(String key, JsonNode node) {
        JsonNode value = getNode(key, node);
        // The value is read as a double and then narrowed, so precision beyond a float is lost.
        return value != null ? Float.valueOf((float) value.asDouble()) : null;
    }

    public static Boolean getBoolean(String key, JsonNode node) {
        JsonNode value = getNode(key, node);
        // asBoolean is true for JSON true, a non-zero integer or the text "true"; other values
        // read as false.
        return value != null ? Boolean.valueOf(value.asBoolean()) : null;
    }

    @SuppressWarnings("unchecked")
    public static Map<String, Object> toMap(JsonNode node) {
        // In the converted result, nested objects become nested maps and arrays become lists.
        return MAPPER.convertValue(node, Map.class);
    }

    public static JsonNode toJsonNode(Map map) {
        return MAPPER.valueToTree(map);
    }

    /** Maps each field of an object node, as a Map.Entry of name and value, in document order. */
    public static List mapFields(JsonNode node, Function1 transform) {
        List result = new ArrayList();
        for (Iterator<Map.Entry<String, JsonNode>> it = node.fields(); it.hasNext(); ) {
            // it.next() is a Map.Entry of field name and value; the transform's result is added as
            // it is, null included.
            result.add(transform.invoke(it.next()));
        }
        return result;
    }

    public static List mapElements(JsonNode node, Function1 transform) {
        return mapFields(node, transform);
    }

    public static ObjectNode buildObject(Function1 fill) {
        ObjectNode node = MAPPER.createObjectNode();
        fill.invoke(node);
        return node;
    }

    /**
     * The generic cast is erased at runtime, so any Throwable, checked or not, is thrown
     * unchanged; the RuntimeException return type only lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
