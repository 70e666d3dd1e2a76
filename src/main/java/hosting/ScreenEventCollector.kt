/*
 * Collects the screen view model's state for as long as the calling scope runs.
 */
package hosting

import app.toolbar.ToolbarState
import app.ui.binding.ScreenViewModel
import kotlinx.coroutines.CoroutineScope
import welbemex.kurogo.activity.ModuleActivity
import kotlin.coroutines.Continuation

/** Gives the activity the title of the screen's toolbar (the title the system shows for the task). */
class ScreenEventCollector(
    private val screenViewModel: ScreenViewModel,
    private val activity: ModuleActivity,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        screenViewModel.screenState.collect { state ->
            val title = (state as? ToolbarState)?.title
            if (!title.isNullOrEmpty()) {
                activity.title = title
            }
        }
    }
}
