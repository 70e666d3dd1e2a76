package app.dependencies

import O4.LaunchSettings
import android.content.Context
import android.content.pm.PackageManager
import app.activity.ActivityResult
import app.api.ApiClient
import app.api.ApiResponseCache
import app.api.ApiSequencer
import app.content.ContentDispatcher
import app.content.ContentPipelineNavigator
import app.ui.binding.ScreenViewModel
import j5.Route
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import P4.SiteEvent
import api.LocateSiteEvent
import app.api.SiteRequest
import modal.ModalContentPresenter

/**
 * The app-wide dependencies as the stack callbacks and the reset see them ([EntryPointDependenciesImpl] is
 * the one implementation): the scope, the server settings and caches, and the content side.
 */
abstract class AppDependencies(@JvmField val context: Context, @JvmField val scope: CoroutineScope) {

    /** The activity results, as the activity receives them (a page's native calls wait for theirs here). */
    @JvmField
    val lifecycleEvents = MutableSharedFlow<ActivityResult>(extraBufferCapacity = 16)

    @JvmField
    val apiClient = Provided<ApiClient> { ApiClient() }

    @JvmField
    val apiResponseCache = Provided<ApiResponseCache> { ApiResponseCache(context) }

    @JvmField
    val launchSettings = Provided<LaunchSettings> {
        val metaData = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA).metaData
        // The launch URL keys live in the preferences file "null".
        LaunchSettings(checkNotNull(metaData) { "metaData" }, context.getSharedPreferences(null as String?, Context.MODE_PRIVATE))
    }

    /** Starts activities and shows short messages over the current activity. */
    @JvmField
    val activityLauncher = Provided<L5.ActivityLauncher> { L5.ActivityLauncher(activityTracker()::getActivity) }

    /** The tab bar: the tabs of the navigator's pipelines, in order. */
    @JvmField
    val tabBar = Provided<V4.TabBarModel> {
        V4.TabBarModel(contentNavigator().pipelineState.map { state -> state.pipelines.map { P5.Tab(it.pipeline.tabId) } }
            .stateIn(scope, SharingStarted.Eagerly, null))
    }

    /**
     * Opens the site a locate-site dialog choice names ([SiteEvent.parameter]); the locate-site link without
     * one opens the site the server locates for the device location, the hello link without one asks the
     * current site's hello again.
     */
    suspend fun openSite(event: SiteEvent) {
        val sequencer = apiSequencer()
        val site = event.parameter ?: if (event is LocateSiteEvent) sequencer.requestWithLocation(null, null)?.authority else null
        if (site != null) sequencer.siteRepository.remote.fetchSite(SiteRequest(site, site)) else sequencer.requestHello(emptyMap())
    }

    abstract fun activityTracker(): N4.ActivityTracker

    abstract fun stringResolver(): H5.ResourceStringResolver

    abstract fun apiSequencer(): ApiSequencer

    abstract fun contentNavigator(): ContentPipelineNavigator

    /** The presenter of the content dialog. */
    abstract fun contentModalPresenter(): ModalContentPresenter

    abstract fun modalPresenter(): ModalContentPresenter

    abstract fun getContentDispatcher(): ContentDispatcher

    abstract fun screenViewModel(): ScreenViewModel

    /**
     * Opens the request of [route]: through [show] when given (the content dialog), else in the active tab,
     * waiting for its page when [wait] is set.
     */
    abstract fun openRoute(route: Route, show: Function1<Any?, Any?>?, wait: Boolean): Any?

    /** Shows the string [messageId] briefly over the screen. */
    abstract fun showToast(messageId: Int)
}
