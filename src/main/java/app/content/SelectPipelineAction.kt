/*
 * Adapter that lets a launcher run the active-index update as a plain suspend function. It keeps
 * no state of its own.
 */
package app.content

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** The launched form of [UpdateActiveIndexCoroutine]: selects the pipeline at [index]. */
class SelectPipelineAction(
    private val navigator: ContentPipelineNavigator,
    private val index: Int,
    private val force: Boolean,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    /**
     * Builds a fresh UpdateActiveIndexCoroutine on each run. The completion argument plays no
     * part.
     */
    override suspend fun invoke(scope: CoroutineScope) =
        UpdateActiveIndexCoroutine(navigator, index, force).invoke(scope)
}
