/*
 * Shows content requests in one shared dialog fragment and creates that fragment on first use.
 * show launches on the main dispatcher, waits for a non-null site config, then gets or creates the
 * fragment and passes the request to its view model's loader. Creation reuses a fragment already
 * in the activity under dialogTag, or builds a new one whose dependencies go into the registry
 * under a random ID stored in its arguments. The job deferred completes once the fragment is
 * shown, so overlapping callers await the same creation.
 */
package modal

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.api.DeferredAction
import app.api.SiteConfigApiResponse
import app.content.ContentRequest
import app.content.RequestRunner
import app.error.ErrorHandler
import app.pipeline.PipelineCreator
import app.viewmodel.ContentRequestViewModelLookup
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import java.util.UUID

class ModalContentPresenter(
    coroutineScope: CoroutineScope,
    private val modalDependenciesRegistry: ModalDependenciesRegistry,
    private val siteConfig: Flow<SiteConfigApiResponse?>,
    private val contentRequestErrorHandler: ErrorHandler,
    private val dependencyProvider: suspend () -> FragmentActivity,
    private val contentRequestPipelineCreator: PipelineCreator,
    private val contentRequestRunner: RequestRunner,
    val contentRequestViewModelLookup: ContentRequestViewModelLookup,
    private val contentRequestHelper: kotlin.reflect.KProperty0<Boolean>,
) {

    /**
     * Set at the start of a creation and completed by onShown; while it is non-null, later
     * creations await it instead of building another fragment.
     */
    @JvmField var job: CompletableDeferred<ContentDialogFragment>? = null
    /**
     * Cached result that getOrCreateFragment returns before it ever looks at job.
     */
    @JvmField var fragment: ContentDialogFragment? = null
    /**
     * Adding Dispatchers.Main makes the coroutines launched by show touch fragments and view
     * models on the main thread.
     */
    @JvmField val scope = coroutineScope + Dispatchers.Main

    /** The tag this presenter's dialog goes under: the content dialog and the login screen each find their own. */
    @JvmField var dialogTag = ContentDialogFragment.TAG

    private fun ContentDialogFragment.Companion.find(activity: FragmentActivity) = find(activity, dialogTag)

    private fun ContentDialogFragment.show(activity: FragmentActivity) = show(activity.supportFragmentManager, dialogTag)

    private suspend fun getOrCreateFragment(): ContentDialogFragment {
        // Once created, the same fragment serves every later request until it is dismissed.
        fragment?.let { return it }
        val newFragment = createDialogFragment()
        fragment = newFragment
        return newFragment
    }

    private suspend fun createDialogFragment(): ContentDialogFragment {
        // A creation already under way is awaited instead of starting another one.
        job?.let { return it.await() }
        // Stored before the first suspension, so a caller that arrives while dependencyProvider is
        // suspended finds it and awaits it.
        val newJob = CompletableDeferred<ContentDialogFragment>().also { job = it }
        val activity = dependencyProvider()
        val pipeline = contentRequestPipelineCreator.create()
        // Completing the deferred resumes this call at its final await, along with every other
        // caller awaiting job.
        val onShown: (ContentDialogFragment) -> Unit = { shown -> newJob.complete(shown) }
        val onDismissed: () -> Unit = {
            // A dismissed dialog is released: the next request creates a new one.
            DeferredAction(this@ModalContentPresenter, 2).invoke()
        }
        // Locked on the fragment's companion so that only one fragment gets created and registered.
        synchronized(ContentDialogFragment.Companion) {
            timber.log.Timber.d("ContentDialogFragment.show()")
            // A fragment that is already in the activity under dialogTag is reused as it is; only
            // a newly built one gets dependencies and a registry entry.
            val result = ContentDialogFragment.find(activity)
                ?.also { timber.log.Timber.d("ContentDialogFragment.show(), got existing fragment $it") }
                ?: ContentDialogFragment()
                .also { newFragment ->
                    timber.log.Timber.d("ContentDialogFragment.show() created new fragment $newFragment")
                    val dependencies = ModalDependencies(
                        siteConfig,
                        pipeline,
                        contentRequestErrorHandler,
                        { onShown(newFragment) },
                        onDismissed,
                        contentRequestRunner,
                        contentRequestViewModelLookup,
                        contentRequestHelper
                    )
                    // The fragment's arguments carry only this random key, which leads back to the
                    // dependencies stored in the registry.
                    val id = UUID.randomUUID().toString()
                    modalDependenciesRegistry.map[id] = dependencies
                    timber.log.Timber.d("Registered ID $id")
                    newFragment.arguments = Bundle().apply {
                        putString("modalDependenciesRegistryId", id)
                    }
                }
            // A fragment that is not yet added is shown once the activity is resumed, and its
            // deferred is left to the onShown callback in its dependencies; a fragment that is
            // already attached completes the deferred at once.
            if (!result.isAdded) {
                activity.lifecycleScope.launchWhenResumed { result.show(activity) }
            } else {
                timber.log.Timber.d("ContentDialogFragment.show() - fragment already attached")
                onShown(result)
            }
        }
        // Suspends until the deferred completes; until the dialog reports being shown, this call
        // and the job returned by show stay suspended.
        return newJob.await()
    }

    /**
     * Returns the launched job so callers can cancel or join the whole sequence of waiting for
     * config, creating the dialog and loading.
     */
    fun show(contentRequest: ContentRequest): Job {
        timber.log.Timber.d("ModalContentPresenter.show(), original URL: ${contentRequest.origin().url()}")
        return scope.launch {
            // make sure site config is retrieved
            siteConfig.filterNotNull().first()
            val newFragment = getOrCreateFragment()
            // Each request goes to the same fragment's loader, so repeated calls to show reuse one
            // dialog rather than opening new ones.
            newFragment.viewModel().loader.load(contentRequest)
        }
    }


}
