/*
 * Adapts AddContentRequestCoroutine to the suspend (CoroutineScope) -> Unit shape a launch takes.
 * It passes the navigator, index, wait flag and request through and runs in the launching scope.
 */
package app.content

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** The launched form of [AddContentRequestCoroutine]: loads [request] into the pipeline at [index]. */
class LoadRequestAction(
    private val navigator: ContentPipelineNavigator,
    private val index: Int,
    private val shouldWait: Boolean,
    private val request: ContentRequest,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) =
        AddContentRequestCoroutine(navigator, index, shouldWait, request).invoke(scope)
}
