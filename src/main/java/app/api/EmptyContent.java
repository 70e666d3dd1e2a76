/*
 * A tab configuration without tabs; ConfigSerializer writes an empty tabs array for it.
 */
package app.api;

public final class EmptyContent extends TabConfiguration {
    public static final EmptyContent INSTANCE = new EmptyContent();
}
