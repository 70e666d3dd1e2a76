/*
 * CompositeNavigationHandler and OverlayNavigator implement it, so each can hold the other.
 */
package X4

/** One step of back navigation: true when it went back, false when it had nothing to go back to. */
interface NavigationHandler {
    fun navigateToFirstPipeline(): Boolean
}
