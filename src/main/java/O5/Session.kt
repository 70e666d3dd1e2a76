/*
 * A state flow that starts at null; collectors get the latest Info at once, and setting an equal
 * Info emits nothing.
 */
package O5

import kotlinx.coroutines.flow.MutableStateFlow

/** The user's signed-in session of the app, null while nobody is signed in. */
object Session {
    @JvmField
    val state = MutableStateFlow<Info?>(null)

    /** A signed-in session: where the login ended ([url]) and when ([since], ms since the epoch). */
    data class Info(@JvmField val url: String?, @JvmField val since: Long)
}
