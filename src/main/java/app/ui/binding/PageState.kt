package app.ui.binding

import androidx.lifecycle.MutableLiveData
import app.site.SiteSettings
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow

/** State the page models of the app share (part of [ViewModelDependencies]); the container feeds it. */
class PageState {
    /** The title the screen shows: the title of the page in front (set on the main thread). */
    @JvmField val titleState = MutableLiveData<String>()

    /** The site's settings, once its config is there. */
    @JvmField val settings = MutableStateFlow<SiteSettings?>(null)

    /** Asks the page in front to scroll to its top. */
    @JvmField val scrollToTopTarget = MutableSharedFlow<Unit>(extraBufferCapacity = 1)

    /** Whether the app is locked (its content is hidden while the user is away). */
    @JvmField var securityModel: () -> Boolean = { false }

    /** Shows (true) or hides the app lock's splash over the screen. */
    @JvmField var securityCodeAssigner: (Boolean) -> Unit = {}
}
