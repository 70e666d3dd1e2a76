package hosting

import app.ui.binding.ScreenViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import welbemex.kurogo.activity.ModuleActivity
import kotlin.coroutines.Continuation

/**
 * Keeps the screen's splash flag in step with its splash: the splash container shows while a splash
 * (the content's overlay or the activity's own) is set.
 */
class ScreenStateCollector(
    private val screenViewModel: ScreenViewModel,
    @Suppress("UNUSED_PARAMETER") activity: ModuleActivity,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        screenViewModel.combinedState.map { it != null }.distinctUntilChanged().collect { visible ->
            @Suppress("UNCHECKED_CAST")
            (screenViewModel.splashVisible as kotlinx.coroutines.flow.MutableStateFlow<Boolean?>).value = visible
        }
    }
}
