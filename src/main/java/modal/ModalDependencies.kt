package modal

import app.api.SiteConfigApiResponse
import app.content.RequestRunner
import app.error.ErrorHandler
import app.viewmodel.ContentRequestViewModelLookup
import c5.ContentRequestPipeline
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KProperty0

/**
 * What a content dialog works with: the site config, its own [pipeline], the handler of request
 * errors, the callbacks for shown and dismissed, the runner and view-model lookup of its requests, and
 * whether the screen is obscured (then the dialog is kept out of screenshots and the recents).
 */
class ModalDependencies(
    @JvmField val siteConfig: Flow<SiteConfigApiResponse?>,
    @JvmField val pipeline: ContentRequestPipeline,
    @JvmField val contentRequestErrorHandler: ErrorHandler,
    @JvmField val onShown: () -> Unit,
    @JvmField val onDismissed: () -> Unit,
    @JvmField val contentRequestRunner: RequestRunner,
    @JvmField val contentRequestViewModelLookup: ContentRequestViewModelLookup,
    @JvmField val shouldObscureScreen: KProperty0<Boolean>,
)
