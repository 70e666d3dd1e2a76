// String-building outline that the build split out of data-class toString methods: closes the builder.
package N;

public final class StringBuilderEnd {
    private StringBuilderEnd() {
    }

    /**
     * Appends value and then end and returns the whole text: a builder holding "P(a=1, b=" with
     * "2" and ")" gives "P(a=1, b=2)".
     */
    public static String finish(StringBuilder builder, String value, String end) {
        builder.append(value);
        builder.append(end);
        return builder.toString();
    }
}
