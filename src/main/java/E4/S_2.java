// Static helper that the build left in this package: a title, or null when it is missing or blank.
package E4;

import kotlin.text.StringsKt;

public final class S_2 {
    private S_2() {
    }

    /**
     * Returns the string unchanged, or null when it is null or blank; callers cast the result to String.
     */
    public static Object f(Object value) {
        String text = (String) value;
        if (text == null || StringsKt.isBlank(text)) {
            return null;
        }
        return text;
    }
}
