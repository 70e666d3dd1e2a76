/*
 * Routes every content-stack request to a new ContentRequestHandler2 built with key 0 on each
 * call; constructing it with any key other than 2 throws IllegalArgumentException.
 */
package app.callbacks

import app.dependencies.ContentRequestHandler2
import app.dependencies.EntryPointDependenciesImpl
import j5.Route

/**
 * The routes of the content stacks ([key] 2): a request a stack does not show itself opens in the content
 * dialog (ContentRequestHandler2 key 0).
 */
class ContentStackCallbacks(private val dependencies: EntryPointDependenciesImpl, private val key: Int) : (Route) -> Any? {
    init {
        require(key == 2) { "ContentStackCallbacks key $key" }
    }

    override fun invoke(route: Route): Any? = ContentRequestHandler2(dependencies, 0).invoke(route)
}
