/*
 * Defers building a component until first use, then returns the same instance each time, through
 * both the Lazy property and a plain method.
 */
package app.dependencies

/**
 * A component of the app-wide dependencies, made by [provider] the first time it is asked for and kept
 * from then on. The Java providers ask for it with [value].
 */
class Provided<T>(provider: () -> Any?) : Lazy<T> {
    /**
     * The cast is unchecked because T is erased, so a provider returning the wrong type fails only
     * where the value is used.
     */
    @Suppress("UNCHECKED_CAST")
    private val component = lazy { provider() as T }

    override val value: T get() = component.value

    override fun isInitialized(): Boolean = component.isInitialized()

    fun value(): T = component.value
}
