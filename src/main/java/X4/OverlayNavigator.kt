/*
 * Keeps the overlays as a stack in an ArrayList, guarded by this object's lock.
 */
package X4

/**
 * Back navigation of what is shown over the content (the content dialog): the overlay shown last takes the
 * back step first. Overlays register while they are shown.
 */
class OverlayNavigator : NavigationHandler {
    private val overlays = ArrayList<NavigationHandler>()

    @Synchronized
    fun show(overlay: NavigationHandler) {
        // Removing first means that showing an overlay again moves it to the top instead of
        // listing it twice.
        overlays.remove(overlay)
        overlays.add(overlay)
    }

    @Synchronized
    fun dismiss(overlay: NavigationHandler) {
        overlays.remove(overlay)
    }

    /**
     * Only the top overlay is asked, and outside the lock; with no overlay shown, this returns
     * false.
     */
    override fun navigateToFirstPipeline(): Boolean =
        synchronized(this) { overlays.lastOrNull() }?.navigateToFirstPipeline() ?: false
}
