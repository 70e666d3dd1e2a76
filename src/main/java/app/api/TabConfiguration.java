package app.api;

/**
 * The tab layout of a hello payload: tabs, or none.
 */
public abstract sealed class TabConfiguration implements TabResponse permits TabbedContent, EmptyContent {
}
