/*
 * Two steps run in order. First the content is bound once the activity is started. Only after that
 * does the combined state drive the splash flag, which is true while that state is non-null.
 */
package hosting

import android.view.ViewGroup
import androidx.lifecycle.ViewModel
import androidx.lifecycle.whenStarted
import androidx.viewbinding.ViewBinding
import app.ui.binding.ScreenViewModel
import app.ui.binding.core.ViewModelBinder
import app.ui.binding.core.inflateBinding
import app.ui.core.ScreenHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import org.koin.android.ext.android.get
import welbemex.kurogo.R
import welbemex.kurogo.activity.ModuleActivity
import kotlin.coroutines.Continuation

/**
 * The state of the activity's screen: once the screen is shown, its content frame shows the content (the
 * tab host, by the binder registered for its class); the splash flag follows the splash (the content's
 * overlay or the activity's own).
 */
class ScreenStateCollector(
    private val screenViewModel: ScreenViewModel,
    private val activity: ModuleActivity,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // whenStarted suspends until the activity is at least started, runs the binding once and
        // returns, so splash updates begin only after the content is bound.
        activity.whenStarted { bindContent(scope) }
        @Suppress("UNCHECKED_CAST")
        val splashVisible = screenViewModel.splashVisible as MutableStateFlow<Boolean?>
        // Example: combined states null, A, B, null map to false, true, true, false.
        // distinctUntilChanged reduces them to false, true, false.
        screenViewModel.combinedState.map { it != null }.distinctUntilChanged().collect { splashVisible.value = it }
    }

    @Suppress("UNCHECKED_CAST")
    private fun bindContent(scope: CoroutineScope) {
        // If the layout has no content frame, nothing is bound and no error is raised.
        val frame = activity.findViewById<ViewGroup>(R.id.content_frame) ?: return
        val content = activity.dependencies().screenContent()
        val registry = activity.get<ScreenHelper>()
        // Both lookups key on the content's exact class, so a subclass with no entry of its own
        // throws.
        val inflate = registry.inflaters[content.javaClass]?.invoke()
            ?: throw Exception("No layout for ViewModel type: ${content.javaClass}, actual ViewModel: $content")
        val binder = registry.binders[content.javaClass]?.invoke() as ViewModelBinder<ViewBinding, ViewModel>?
            ?: throw Exception("Unhandled ViewModel type: ${content.javaClass}, actual ViewModel: $content")
        // Clears the frame so it holds only the newly inflated layout.
        frame.removeAllViews()
        binder.bind(scope, inflateBinding(frame, inflate), content)
    }
}
