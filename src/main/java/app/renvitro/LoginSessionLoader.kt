/*
 * Builds a LoginSession for a login URL from the activity the lifecycle monitor reports.
 * loadSession is a suspend function: it asks the monitor for the activity, then passes that
 * activity, the loader's coroutine scope, the URL, both callbacks and loginScreen to LoginSession
 * in that order. The remaining constructor values are held by the loader for its whole lifetime.
 */
package app.renvitro

import android.content.Context
import app.api.SiteRequestRepository
import app.content.ContentDownloadStarter
import app.content.ContentRequest
import app.dependencies.BooleanContentFlow
import app.dependencies.IntegerContentFlow
import app.session.SessionStore as SessionDependencies
import app.dependencies.StringContentFlow
import app.login.LoginParamsHandler
import app.activity.ActivityProvider as ActivityLifecycleMonitor
import app.session.LoginSession
import app.api.SitesApiResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import modal.ModalContentPresenter

/**
 * Creates [LoginSession]s once an activity is available.
 */
class LoginSessionLoader(
    private val coroutineScope: CoroutineScope,
    private val context: Context,
    private val loginParamsHandler: LoginParamsHandler,
    private val siteRequestRepository: SiteRequestRepository,
    private val sitesApiResponse: StateFlow<SitesApiResponse?>,
    private val activityLifecycleMonitor: ActivityLifecycleMonitor,
    private val contentDownloader: ContentDownloadStarter,
    private val dependencies: SessionDependencies,
    private val requestHandler:  (ContentRequest) -> Unit,
    private val brightnessSetting: IntegerContentFlow,
    private val twoPaneLayoutSetting: BooleanContentFlow,
    private val toolbarColorSetting: StringContentFlow,
    private val loginScreen: ModalContentPresenter
) {
    /**
     * Either callback may be null. Both are passed to LoginSession unchanged, and the new session
     * is returned to the caller.
     */
    suspend fun loadSession(
        loginUrl: String,
        onSuccess: ((String?) -> Unit)?,
        onFailure: ((String?) -> Unit)?
    ): LoginSession {
        // The activity is read on every call, so each session gets the activity the monitor
        // reports at that moment.
        val activity = activityLifecycleMonitor.getActivity()
        return LoginSession(
            activity,
            coroutineScope,
            loginUrl,
            onSuccess,
            onFailure,
            loginScreen
        )
    }
}
