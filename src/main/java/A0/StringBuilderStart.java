// String-building outline that the build split out of data-class toString methods: opens the builder.
package A0;

public final class StringBuilderStart {
    private StringBuilderStart() {
    }

    public static StringBuilder start(String s1, String s2, String s3, String s4, String s5) {
        StringBuilder builder = new StringBuilder();
        builder.append(s1);
        builder.append(s2);
        builder.append(s3);
        builder.append(s4);
        builder.append(s5);
        return builder;
    }
}
