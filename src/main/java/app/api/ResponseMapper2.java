/*
 * Holds three one-argument functions, picked by mode. Mode 0 serializes a LocateSiteResponse into
 * a JSON string with "prompt" and "summary" fields. Mode 1 exposes a Host's owner flow as
 * LiveData. Any other mode maps a name to the value of its NamedEntry. Exceptions, checked ones
 * included, propagate unchanged through sneakyThrow.
 */
package app.api;

import app.json.JsonUtil;
import app.lookup.NamedEntry;
import app.model.Host;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import kotlin.jvm.functions.Function1;

import java.util.Map;

public final class ResponseMapper2 implements Function1 {

    public final int mode;

    public ResponseMapper2(int mode) {
        this.mode = mode;
    }

    @Override
    public final Object invoke(Object responseData) {
        try {
            switch (this.mode) {
                case 0:
                    LocateSiteResponse locateSiteData = (LocateSiteResponse) responseData;
                    if (locateSiteData != null) {
                        ObjectMapper mapper = new ObjectMapper();
                        ObjectNode rootNode = mapper.createObjectNode();
                        // set attaches the converted prompt map as a nested node, not as text.
                        rootNode.set("prompt", JsonUtil.toJsonNode((Map) locateSiteData.promptData));
                        rootNode.put("summary", locateSiteData.summary);
                        return mapper.writeValueAsString(rootNode);
                    }
                    return null;
                case 1:
                    return androidx.lifecycle.FlowLiveDataConversions.asLiveData(((Host) responseData).owner);
                default:
                    NamedEntry method = NamedEntry.BY_NAME.get((String) responseData);
                    // An unknown name gives null instead of throwing.
                    return method != null ? method.value : null;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions (e.g. from Jackson) without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
