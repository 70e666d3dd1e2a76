package app.api;

/**
 * The tab layout of a hello payload under the name the toolbar image mapper reads it by; its only kind is
 * {@link TabConfiguration}.
 */
public sealed interface TabResponse permits TabConfiguration {
}
