/*
 * Pairs the page model shown in a tab host with the controller of its stack. Reloading goes to
 * that controller, and a static form serves Java callers.
 */
package app.ui.binding

import app.stack.StackController
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** The web content a tab host shows: the page model ([page]) shown on the active pipeline, and the [controller] of that pipeline's page. */
class WebContentController(@JvmField val page: WebViewViewModel, private val controller: StackController) {
    /** The page's scope. */
    @JvmField val scope: CoroutineScope = page.coroutineScope

    /** Runs the page again (its new model keeps the scroll position). */
    fun reload() {
        // The reload is left to the stack controller; this class does not touch the page model.
        controller.reload()
    }

    companion object {
        /** [reload] as Java callers call it with its defaulted arguments ([defaults] is their mask). */
        @JvmStatic
        fun reload(controller: WebContentController, @Suppress("UNUSED_PARAMETER") options: Any?, @Suppress("UNUSED_PARAMETER") defaults: Int) {
            // Calls the instance reload, whatever options and mask are passed.
            controller.reload()
        }
    }
}

/** Runs [js] in the page of [controller], launched in the page's scope. */
class EvaluateJavascriptAction(
    private val controller: WebContentController,
    private val js: String,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    /**
     * evaluate only queues the script. It runs after the WebView's client reports its first
     * finished page.
     */
    override suspend fun invoke(scope: CoroutineScope) = controller.page.evaluate(js)
}
