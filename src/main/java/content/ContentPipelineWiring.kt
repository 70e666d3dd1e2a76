// The parts of the content pipeline the activity wires once (ModuleActivity.onCreate): each is built as the
// compiled lambda was, with the slots the activity fills and a completion slot it leaves null.
package content

import O5.Session
import app.activity.ActivityResult
import app.api.ApiError
import app.api.ApiPayload
import app.api.ApiSuccess
import app.api.SiteKey
import app.content.ContentEvent
import app.content.PipelineState
import app.network.ConnectionState
import kotlinx.coroutines.CoroutineScope
import androidx.lifecycle.asFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import platform.NavigationState
import state.ContentStateHolder
import state.ScreenState
import timber.log.Timber
import kotlin.coroutines.Continuation

// The user's session.

/** Asks for a refresh of a signed-in user's content each time the app comes back to the front. */
class SessionMonitorLaunchTask(private val monitor: ContentHost.SessionMonitor, completion: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    /**
     * away is set by ON_STOP and cleared by the next ON_RESUME, so only a resume after the app was
     * stopped counts. The first resume, or one after a mere pause, asks for nothing.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        var away = false
        monitor.activityEvents.collect { event ->
            when (event.event) {
                androidx.lifecycle.Lifecycle.Event.ON_STOP -> away = true
                androidx.lifecycle.Lifecycle.Event.ON_RESUME -> if (away) {
                    away = false
                    // When nobody is signed in the session state is null, and then no refresh is
                    // asked for.
                    if (monitor.sessionStates.value != null) monitor.requestRefresh()
                }
                else -> Unit
            }
        }
    }
}

/** A user signed in: every tab shows the signed-in user's content. */
class SessionStateAction(private val monitor: ContentHost.SessionMonitor, completion: Continuation<*>?) :
    suspend (Session.Info) -> Unit {
    override suspend fun invoke(session: Session.Info) {
        Timber.i("Signed in (login ended on %s)", session.url)
        // Reload.ALL maps to RefreshAllEvent, as in ContentHost.eventOf.
        monitor.reload(Reload.ALL)
    }
}

/** A refresh of the session: the active page runs again. */
class SessionRefreshAction(private val monitor: ContentHost.SessionMonitor, completion: Continuation<*>?) :
    suspend (Unit) -> Unit {
    /**
     * Each refresh becomes Reload.ACTIVE, which maps to a new ReloadActiveEvent.
     */
    override suspend fun invoke(refresh: Unit) = monitor.reload(Reload.ACTIVE)
}

/** The user signed out: the tabs go back to the content of nobody signed in. */
class SessionUserAction(private val monitor: ContentHost.SessionMonitor, completion: Continuation<*>?) :
    suspend (Session.Info?) -> Unit {
    /**
     * Remembers across calls whether someone was signed in. Example: users null, A, A, null reload
     * once, at the last null. A null before any sign-in reloads nothing.
     */
    private var signedIn = false

    override suspend fun invoke(user: Session.Info?) {
        if (user == null && signedIn) monitor.reload(Reload.ALL)
        signedIn = user != null
    }
}

/** A plugin the content opened answered (request code 45): the active page runs again with what it did. */
class SessionEventAction(private val monitor: ContentHost.SessionMonitor, completion: Continuation<*>?) :
    suspend (ActivityResult) -> Unit {
    override suspend fun invoke(result: ActivityResult) {
        // Results with any other request code are ignored.
        if (result.requestCode == PLUGIN_REQUEST_CODE) monitor.reload(Reload.ACTIVE)
    }

    private companion object {
        const val PLUGIN_REQUEST_CODE = 45
    }
}

// The site the content is for, and reloads.

/** The first site the content is for, as the splash it starts with ([kind] 0). */
class ContentUpdateFlow(private val updates: Flow<SiteUpdate>, kind: Int) : Flow<Any?> {
    init {
        // Any kind but 0 throws IllegalArgumentException at construction.
        require(kind == 0) { "ContentUpdateFlow kind $kind" }
    }

    /**
     * Every update becomes SplashEvent. Its site and server reach only the log, where a null site
     * is written as the first site.
     */
    override suspend fun collect(collector: FlowCollector<Any?>) = updates.map { update ->
        Timber.i("Content of %s on %s", update.site ?: "the first site", update.server)
        app.content.SplashEvent
    }.collect(collector)
}

/** Another site or server: the change is noted before it reaches the coordinator as a splash. */
class ContentUpdateAction(private val source: ContentHost.UpdateSource, completion: Continuation<*>?) :
    suspend (SiteUpdate) -> Unit {
    override suspend fun invoke(update: SiteUpdate) {
        // Only logs; no event is emitted here.
        Timber.i("The content is now for %s on %s", update.site ?: "the first site", update.server)
    }
}

/** The reloads asked for, as coordinator events ([kind] 0). */
class ContentReloadTransform(private val reloads: Flow<Reload>, kind: Int) : Flow<Any?> {
    init {
        // As in ContentUpdateFlow, only kind 0 is accepted.
        require(kind == 0) { "ContentReloadTransform kind $kind" }
    }

    /**
     * Same mapping as ContentHost.eventOf: ALL gives RefreshAllEvent, and ACTIVE gives a new
     * ReloadActiveEvent.
     */
    override suspend fun collect(collector: FlowCollector<Any?>) = reloads.map {
        when (it) {
            Reload.ALL -> app.content.RefreshAllEvent
            Reload.ACTIVE -> app.content.ReloadActiveEvent()
        }
    }.collect(collector)
}

/** Hands each event to the coordinator. */
class ContentResultAction(private val host: ContentHost, completion: Continuation<*>?) : suspend (Any?) -> Unit {
    /**
     * A null, or a value that is not a ContentEvent, makes the cast throw, so only coordinator
     * events may be sent here.
     */
    override suspend fun invoke(event: Any?) = host.coordinator.handleEvent(event as ContentEvent)
}

/** Starts the coordinator: the tabs of each hello, the tab host, the bottom bar, the toolbar and the user menu. */
class ContentStartTask(private val host: ContentHost, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    /**
     * The task ends when initialize returns.
     */
    override suspend fun invoke(scope: CoroutineScope) = host.coordinator.initialize()
}

// What the API answers.

/** Whether the site answered: a hello payload, or loading, or what failed. */
data class ApiState(@JvmField val loading: Boolean, @JvmField val payload: ApiPayload?)

/** The hello's status and payload together. */
class ApiStateCombiner(arity: Int, completion: Continuation<*>?) : suspend (Boolean, ApiPayload?) -> ApiState {
    /**
     * Example: loading true with no payload gives ApiState(true, null), which ScreenStateCombiner
     * turns into LOADING when online.
     */
    override suspend fun invoke(loading: Boolean, payload: ApiPayload?) = ApiState(loading, payload)
}

/** What the screen can show: offline, loading, content, or nothing (the site did not answer). */
class ScreenStateCombiner(arity: Int, completion: Continuation<*>?) : suspend (ConnectionState, ApiState) -> ScreenState {
    /**
     * The checks run in order, so a payload wins over being offline: a disconnected device with a
     * payload still gives CONTENT. Example: disconnected, loading and no payload gives OFFLINE;
     * connected, not loading and no payload gives EMPTY.
     */
    override suspend fun invoke(connection: ConnectionState, api: ApiState): ScreenState = when {
        api.payload != null -> ScreenState.CONTENT
        connection is ConnectionState.Disconnected -> ScreenState.OFFLINE
        api.loading -> ScreenState.LOADING
        else -> ScreenState.EMPTY
    }
}

// The pipelines.

/** The tabs' pipelines, as they change. */
class PipelineFlowBlock(private val host: ContentHost, completion: Continuation<*>?) : suspend (FlowCollector<PipelineState>) -> Unit {
    /**
     * emitAll forwards every pipeline state for as long as the collector is active.
     */
    override suspend fun invoke(collector: FlowCollector<PipelineState>) = collector.emitAll(host.pageStates)
}

/** The hellos that came: their payload (null for a failed one). */
class ApiResultFlow(private val results: Flow<app.api.ApiResult<ApiPayload>>) : Flow<ApiPayload?> {
    /**
     * Only successes and errors pass, and an error passes as null, so downstream sees a failed
     * hello as no payload.
     */
    override suspend fun collect(collector: FlowCollector<ApiPayload?>) =
        results.filter { it is ApiSuccess<*> || it is ApiError }.map { (it as? ApiSuccess<ApiPayload>)?.payload }.collect(collector)
}

/** The content as the screen shows it: the last hello answered, the page shown and the tabs. */
data class PipelineView(
    @JvmField val payload: ApiPayload?,
    @JvmField val page: NavigationState,
    @JvmField val tabs: Int,
    @JvmField val activeTab: Int,
)

/**
 * Builds a PipelineView from untyped inputs in the order payload, navigation state, pipeline
 * state. Each is cast, so another order or a null page throws. tabs is the pipeline count and
 * activeTab is copied from activePipelineIndex, so three pipelines give tabs 3.
 */
class PipelineStateCombiner(arity: Int, completion: Continuation<*>?) : suspend (Any?, Any?, Any?) -> PipelineView {
    override suspend fun invoke(payload: Any?, page: Any?, state: Any?): PipelineView {
        val pipelines = state as PipelineState
        return PipelineView(payload as ApiPayload?, page as NavigationState, pipelines.pipelines.size, pipelines.activePipelineIndex)
    }
}

/** Keeps the content's view in the state holder (on the main thread). */
class PipelineStateAction(private val holder: ContentStateHolder, completion: Continuation<*>?) : suspend (PipelineView) -> Unit {
    override suspend fun invoke(view: PipelineView) {
        // Each view replaces the previous one whole.
        holder.pipeline.value = view
    }
}

// The session state.

/** The session as the content sees it: a reload waiting, the site shown, the signed-in user. */
data class SessionView(@JvmField val reloadPending: Boolean, @JvmField val site: String?, @JvmField val user: Session.Info?)

/**
 * Casts its untyped inputs in the order pending flag, site key, user. pending must be a non-null
 * Boolean and site a SiteKey, whose key is kept, while user may be null; anything else throws.
 */
class SessionStateCombiner(private val host: ContentHost, completion: Continuation<*>?) : suspend (Any?, Any?, Any?) -> SessionView {
    override suspend fun invoke(pending: Any?, site: Any?, user: Any?) =
        SessionView(pending as Boolean, (site as SiteKey).key, user as Session.Info?)
}

/**
 * Stores each SessionView in the holder's session, replacing the last one.
 */
class ContentSessionAction(private val holder: ContentStateHolder, completion: Continuation<*>?) : suspend (SessionView) -> Unit {
    override suspend fun invoke(view: SessionView) {
        holder.session.value = view
    }
}

// Long-running tasks.

/** When the device is online again and the site has not answered, its hello is asked for again. */
class ContentObserverTask(private val host: ContentHost, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // offline marks a disconnect not yet followed by a connected state. Only the first
        // connected state after it acts, so staying online asks for nothing.
        var offline = false
        host.connectivity.status.asFlow().collect { state ->
            if (state is ConnectionState.Disconnected) {
                offline = true
            } else if (offline) {
                offline = false
                // The hello is asked for again only when no payload is held, and compareAndSet
                // sets pending only while it is null, so repeated reconnections do not stack
                // requests.
                if (host.apiSequencer.helloPayloads.value == null) host.apiSequencer.pending.compareAndSet(null, true)
            }
        }
    }
}

/** Content left in the background for a long time is loaded again when the app comes back to the front. */
class ContentRefreshTask(private val host: ContentHost, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // 0 means no stop is waiting, so a start with no stop before it does nothing.
        var stoppedAt = 0L
        host.sessionMonitor.activityEvents.collect { event ->
            when (event.event) {
                androidx.lifecycle.Lifecycle.Event.ON_STOP -> stoppedAt = System.currentTimeMillis()
                androidx.lifecycle.Lifecycle.Event.ON_START -> {
                    // Example: a stop at t and a start at t plus 1,800,000 ms reaches the
                    // threshold and reloads every tab, while a start 29 minutes later does not.
                    // Either way the stop is forgotten.
                    if (stoppedAt > 0 && System.currentTimeMillis() - stoppedAt >= REFRESH_AFTER_MILLIS) host.reload(Reload.ALL)
                    stoppedAt = 0L
                }
                else -> Unit
            }
        }
    }

    private companion object {
        /**
         * 30 × 60 × 1000 = 1,800,000 ms, which is thirty minutes.
         */
        const val REFRESH_AFTER_MILLIS = 30 * 60 * 1000L
    }
}

/** Reports each page the user sees. */
class NavigationAction(private val host: ContentHost, completion: Continuation<*>?) : suspend (String) -> Unit {
    override suspend fun invoke(url: String) {
        // Empty URLs, which currentScreen gives when no page is shown, are not reported.
        if (url.isNotEmpty()) host.analytics.log("screen_view", mapOf("url" to url))
    }
}

/**
 * Shows why there is nothing to show: when the site's hello fails while the screen has no content, the
 * error is shown with a retry that asks for the hello again.
 */
class ContentStateTask(private val host: ContentHost, private val holder: ContentStateHolder, completion: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The holder gets this task's scope before its errors are collected.
        holder.start(scope)
        holder.errors.collect { error ->
            // The screen state follows the failed hello once it is no longer loading, and is offline only while the
            // device is (a hello asked again as the device came online can fail before the screen state sees it online).
            val offline = { host.connectivity.status.value is ConnectionState.Disconnected }
            // Example: after a failed hello, LOADING, then OFFLINE while the device is online,
            // then EMPTY makes first return EMPTY and the error is shown. CONTENT, or OFFLINE
            // while the device really is disconnected, shows nothing.
            if (holder.screen.first { it != ScreenState.LOADING && (it != ScreenState.OFFLINE || offline()) } == ScreenState.EMPTY) {
                // The error must be an ApiError or the cast throws. The retry sets pending only
                // while it is null, as ContentObserverTask does.
                host.errors.handle((error as ApiError).error) { host.apiSequencer.pending.compareAndSet(null, true) }
            }
        }
    }
}
