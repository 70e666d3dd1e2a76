/*
 * A two-state load result; Loading is one shared object that carries no value.
 */
package app.api

/** A value being loaded, or [Loaded] with it. */
sealed class LoadState<out T> {
    object Loading : LoadState<Nothing>()

    data class Loaded<out T>(@JvmField val value: T) : LoadState<T>()
}
