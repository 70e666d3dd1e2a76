/*
 * Resolves an integer key to a site-level dependency when invoked. Any key other than 5 throws
 * IllegalStateException naming that key.
 */
package app.dependencies

/** Keyed handles on the site side of the app-wide dependencies: 5 gives the cache of the server's answers. */
class SiteFactories(private val dependencies: AppDependencies, private val key: Int) : () -> Any? {
    override fun invoke(): Any? = when (key) {
        5 -> dependencies.apiResponseCache.value()
        else -> throw IllegalStateException("SiteFactories $key gives nothing")
    }
}
