/*
 * Assigns value through an ordinary function call, without property syntax.
 */
package hosting

import kotlinx.coroutines.flow.MutableStateFlow

/** Sets the state (the activity writes the screen's splash this way). */
fun <T> MutableStateFlow<T>.setValue(value: T) {
    this.value = value
}
