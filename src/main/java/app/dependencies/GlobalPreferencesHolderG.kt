/*
 * Exposes one constant integer as a static field for Java callers.
 */
package app.dependencies

/** The stability marker the compiler gave the global preferences holder; read once by AppServiceFactory. */
object GlobalPreferencesHolderG {
    @JvmField val stable: Int = 0
}
