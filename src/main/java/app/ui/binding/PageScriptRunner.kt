/*
 * Queues a fixed script on a page model so that it runs once that page has loaded.
 */
package app.ui.binding

/** Runs [js] in the page of [model] once the page has loaded (the page-show trigger of the active tab). */
class PageScriptRunner(private val model: WebViewViewModel, private val js: String) {
    suspend operator fun invoke() = model.evaluate(js)
}
