/*
 * Thin wrapper over ModalContentPresenter: the secondary constructor builds that presenter from
 * its parts, and present unwraps a ModalRequest and hands its inner request to the presenter's
 * show.
 */
package modal

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import X4.ModalRequest
import app.api.SiteConfigApiResponse
import app.content.RequestRunner
import app.error.ErrorHandler
import app.pipeline.PipelineCreator
import app.viewmodel.ContentRequestViewModelLookup
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KProperty0

/**
 * The content dialog's presenter as the container's callbacks and the reset see it: [dialog] is the
 * dialog the presenter shows at the time it is asked for (dismissing it releases it from the presenter).
 */
class ModalPresenter(@JvmField val presenter: ModalContentPresenter) {
    /** The presenter of the content dialog made from its parts (ContentComponentFactory 2). */
    constructor(
        scope: CoroutineScope,
        registry: ModalDependenciesRegistry,
        siteConfig: Flow<SiteConfigApiResponse?>,
        errorHandler: ErrorHandler,
        activity: suspend () -> FragmentActivity,
        pipelines: PipelineCreator,
        runner: RequestRunner,
        lookup: ContentRequestViewModelLookup,
        obscureScreen: KProperty0<Boolean>,
    ) : this(ModalContentPresenter(scope, registry, siteConfig, errorHandler, activity, pipelines, runner, lookup, obscureScreen))

    /**
     * Read from presenter.fragment once, when this wrapper is constructed; the field does not
     * update itself afterwards, and assigning it changes only this field, not the presenter.
     */
    @JvmField
    var dialog: DialogFragment? = presenter.fragment

    /** Shows the request in the content dialog. */
    fun present(request: ModalRequest) = presenter.show(request.request)
}
