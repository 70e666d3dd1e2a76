/*
 * Asks handlers in array order and stops at the first that returns true; an empty array, or no
 * handler going back, gives false.
 */
package X4

/** Back navigation over several handlers: the first one that goes back handles the step. */
class CompositeNavigationHandler(private val handlers: Array<NavigationHandler>) : NavigationHandler {
    fun handleBack(): Boolean = handlers.any { it.navigateToFirstPipeline() }

    override fun navigateToFirstPipeline(): Boolean = handleBack()
}
