// String-building outline that the build split out of a data-class toString method: four appends.
package p0;

public final class StringBuilderAppend {
    private StringBuilderAppend() {
    }

    /**
     * Appends the four strings in argument order; a null argument is appended as the text null, as
     * StringBuilder.append(String) does.
     */
    public static void appendFour(StringBuilder builder, String a, String b, String c, String d) {
        builder.append(a);
        builder.append(b);
        builder.append(c);
        builder.append(d);
    }
}
