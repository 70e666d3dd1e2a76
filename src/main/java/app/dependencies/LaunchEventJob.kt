/*
 * A suspend block, run as a coroutine body, that passes a launch event's request unchanged to the
 * app's content dispatcher, which chooses where it opens.
 */
package app.dependencies

import O4.LaunchEvent
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** Routes the request of a [LaunchEvent]: another site or app, outside the app, a plugin, else where the user is. */
class LaunchEventJob(
    private val dependencies: AppDependencies,
    private val event: LaunchEvent,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        dependencies.getContentDispatcher().route(event.request)
    }
}
