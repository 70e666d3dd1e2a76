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
