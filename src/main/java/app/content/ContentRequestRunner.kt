package app.content

import android.view.ViewGroup
import app.nativecontent.NativeContent
import app.navigation.NavigationEntry
import app.ui.binding.TitleUpdater
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation
import app.ui.binding.NavigationViewModel
import app.ui.binding.ViewModelDependencies
import app.ui.binding.WebContentViewModel
import app.ui.content.ContentPresenter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import timber.log.Timber

/**
 * One run of a page request of a stack ([pipeline]). A request that shows no page (a file) is a response for
 * [responseHandler] to process (its download). Any other request becomes a page: the markup the app makes
 * itself for it ([nativeContent]), else the page [responseHandler] reads, built into a page model by
 * WebRequestCoroutine, which ContentInitializeAction launches in [scope] (the main thread). [deps] are the
 * app-wide dependencies of page models.
 */
class ContentRequestRunner(
    @JvmField val scope: CoroutineScope,
    @JvmField val deps: ViewModelDependencies,
    @JvmField val responseHandler: ResponseHandler,
    private val pipeline: Pipeline,
    private val nativeContent: suspend (ContentRequest) -> String?,
) {
    /** Runs [request]: the page model it shows, or null when it shows no page ([opensPage] false). */
    suspend fun executeRequest(request: PageRequest?, opensPage: Boolean): WebContentViewModel? {
        if (request == null) return null
        if (!opensPage) {
            handleResponse(request, pipeline, null, null)
            return null
        }
        return handleNativeContent(request, nativeContent, pipeline, pipeline.requestData(request), pipeline.pageView.view)
    }

    /**
     * Makes the page of [request] on [pipeline] from the markup [block] makes for it (or, with none, from the
     * page read) and publishes it in [view]; [data] is what the request keeps between its runs. Returns the
     * new page model.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun handleNativeContent(
        request: ContentRequest?,
        block: (suspend (ContentRequest) -> String?)?,
        pipeline: Pipeline?,
        data: RequestData?,
        view: NavigationViewModel?,
    ): WebContentViewModel? {
        if (request == null || pipeline == null || data == null || view == null) return null
        val content = block?.invoke(request)?.let(::NativeContent)
        val previous = data.webContentViewModel
        // ContentInitializeAction declares its last three functions by its decompiled names (onComplete, onError,
        // onRetry); it hands them to WebRequestCoroutine as isActivePipeline, updateToolbar and fullScreenContainer.
        val isActivePipeline: (Pipeline) -> Boolean = { it.isInFront() }
        val fullScreen: () -> ViewGroup? = ::fullScreenContainer
        ContentInitializeAction(this, view, ContentPresenter(request, content), data, pipeline, request,
            isActivePipeline as Function1<ContentEventHandler, Unit>, toolbar as Function2<Throwable, Continuation<Unit>, Any?>,
            fullScreen as Function0<Unit>).invoke()
        return data.nextModel(previous)
    }

    /**
     * Handles the response of [request] on [pipeline] when it shows no page: [responseHandler] processes it.
     * [onDone] runs after it, [onError] instead when it fails (by default it is logged).
     */
    suspend fun handleResponse(request: ContentRequest?, pipeline: Pipeline?, onDone: (() -> Unit)?, onError: ((Throwable) -> Unit)?) {
        Timber.i("%s on %s shows no page", request, pipeline?.pageView)
        try {
            coroutineScope { HandleResponseCoroutine(this@ContentRequestRunner)(this) }
        } catch (e: Exception) {
            if (e is kotlinx.coroutines.CancellationException) throw e
            onError?.invoke(e) ?: Timber.w(e, "%s not handled", request)
            return
        }
        onDone?.invoke()
    }

    /** The title of the page in front goes to the screen. */
    private val toolbar: suspend (String) -> Unit = { title ->
        withContext(Dispatchers.Main) { TitleUpdater(deps.titleState).invoke(NavigationEntry(title)) }
    }

    /** Where the full-screen views of pages go: the current activity's content view. */
    private fun fullScreenContainer(): ViewGroup? =
        deps.activityLifecycleMonitor.provider.currentActivity()?.findViewById(android.R.id.content)
}
