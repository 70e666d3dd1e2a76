/*
 * Resolves its key against the dependencies on every call. Key 3 gives the download starter's
 * current value; any other key throws IllegalStateException, and only when invoked.
 */
package app.services

import app.dependencies.EntryPointDependenciesImpl

/** A keyed handle on an app-wide component, made when asked for ([create]): 3 is the content download starter. */
class ServiceFactory(private val dependencies: EntryPointDependenciesImpl, private val key: Int) : () -> Any? {
    fun create(): Any? = invoke()

    override fun invoke(): Any? = when (key) {
        3 -> dependencies.contentDownloadStarter.value
        else -> throw IllegalStateException("ServiceFactory $key gives nothing")
    }
}
