/*
 * Holds one content stack entry: the coroutine scope it belongs to, its requests and its creation
 * time.
 */
package app.entries

import app.time.ClockSource
import kotlinx.coroutines.CoroutineScope

/**
 * One entry of a content stack as the Koin factory makes it: the scope it lives in, the requests it holds
 * and when it was made.
 */
class ContentStackEntry(
    @JvmField val scope: CoroutineScope,
    clock: ClockSource,
    requests: Collection<*>,
) {
    /**
     * A copy is taken at construction, so later changes to the passed collection do not show here.
     */
    @JvmField val requests: List<Any?> = requests.toList()

    /**
     * The clock is read once, at construction.
     */
    @JvmField val createdAt: Long = clock.now()
}
