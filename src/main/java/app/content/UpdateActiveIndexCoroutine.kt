/*
 * Selects the pipeline at index, passing force through with false as the last flag.
 */
package app.content

import kotlinx.coroutines.CoroutineScope

class UpdateActiveIndexCoroutine(
    private val multi: ContentPipelineNavigator,
    private val index: Int,
    private val force: Boolean
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        multi.select(index, force, false)
    }
}
