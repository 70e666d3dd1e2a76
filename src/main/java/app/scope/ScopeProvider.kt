/*
 * Gives each component its own SupervisorJob, so one failed child coroutine does not cancel its
 * siblings; any kind other than 0 picks the IO dispatcher.
 */
package app.scope

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlin.coroutines.CoroutineContext

/** A coroutine scope of its own for one component: [kind] 0 runs on the main thread, 1 on the IO threads. */
class ScopeProvider(@JvmField val kind: Int) : CoroutineScope {
    override val coroutineContext: CoroutineContext =
        SupervisorJob() + if (kind == 0) Dispatchers.Main else Dispatchers.IO
}
