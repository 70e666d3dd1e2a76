/*
 * Dispatches values from content stacks and downloads by key. Key 0 sorts stack events by type to
 * their handlers, and any other key treats the value as a ContentRequest and opens its URL.
 */
package app.dependencies

import O4.LaunchEvent
import O4.RedirectEvent
import app.api.ContentRequestSource
import app.content.ContentRequest
import timber.log.Timber
import w5.LinkEvent

/**
 * What the app does with content a stack or a download hands over, by [key]: 0 takes the events of the
 * content stacks that are not their own pages (launches and redirects go to their jobs, links to the active tab,
 * modal requests to the content dialog, requests where the user is), 1 opens a content request where the user
 * is (a download shown in the app).
 */
class ContentStackFactory(private val dependencies: EntryPointDependenciesImpl, private val key: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        when (key) {
            // The type checks run in order, and an event of no listed type is only logged and then
            // dropped without error.
            0 -> when (value) {
                is LaunchEvent -> ContentRequestHandler2(dependencies, 1).invoke(value)
                is RedirectEvent -> LocationHandler(dependencies, 1).invoke(value)
                is LinkEvent -> ToastHandler(dependencies, 1).invoke(value)
                is X4.ModalRequest -> CallbackHandler(dependencies, 2).invoke(value)
                is ContentRequest -> dependencies.openContentRequest(ContentRequestSource(value.url))
                else -> Timber.w("No handling for the stack event %s", value)
            }
            else -> dependencies.openContentRequest(ContentRequestSource((value as ContentRequest).url))
        }
        // The handlers' results are discarded; the caller always receives Unit.
        return Unit
    }
}
