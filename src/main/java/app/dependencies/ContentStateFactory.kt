/*
 * Reads the active tab's current entry from the navigator's pipeline state on every call, so it
 * never caches a URL; only key 2 is accepted, checked at construction.
 */
package app.dependencies

import E4.ContentStates

/** Keyed readers of the content's state: 2 gives the URL of the page the active tab shows (null without one). */
class ContentStateFactory(private val dependencies: EntryPointDependenciesImpl, private val key: Int) : () -> Any? {
    init {
        require(key == 2) { "ContentStateFactory key $key" }
    }

    override fun invoke(): Any? = ContentStates.currentEntry(dependencies.getPipelineNavigator().pipelineState.value)?.value
}
