/*
 * Gathers the content pipeline's collaborators and the flows derived from its inputs, so the
 * wiring tasks read them from one object. Reloads from the host and from its SessionMonitor go
 * into one buffered shared flow. The active tab's URL is followed through flatMapLatest. The
 * session, network and login state flows are also offered as LiveData.
 */
package content

import O5.Session
import android.app.Activity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import app.activity.ActivityClassAndLifecycleEvent
import app.activity.ActivityResult
import app.api.ApiSequencer
import app.content.ContentEvent
import app.content.ContentEventHandler
import app.content.ContentPipelineNavigator
import app.content.PipelineState
import app.content.RefreshAllEvent
import app.content.ReloadActiveEvent
import app.content.SplashEvent
import app.content.activeContent
import app.error.ErrorHandler
import app.api.LoginConfig
import app.network.ConnectionState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import java.util.concurrent.atomic.AtomicBoolean

/** The site the content is for: the server and the site on it. A change shows the splash until its hello. */
data class SiteUpdate(@JvmField val server: String?, @JvmField val site: String?)

/** A reload the user or the app asks for: every tab back to its start page, or the active page again. */
enum class Reload { ALL, ACTIVE }

/**
 * The content pipeline as the activity wires it, once for the process ([started]): the coordinator, the
 * streams it is fed from (the site the content is for, reloads, the API answers, the user's session) and the
 * streams its state is kept from (pages, screen, login).
 */
@OptIn(ExperimentalCoroutinesApi::class)
class ContentHost(
    @JvmField val coordinator: ContentEventHandler,
    sequencer: ApiSequencer,
    pipelines: ContentPipelineNavigator,
    @JvmField val scope: CoroutineScope,
    network: StateFlow<ConnectionState>,
    loginConfig: StateFlow<LoginConfig?>,
    server: StateFlow<String?>,
    activityResults: Flow<ActivityResult>,
    activityEvents: Flow<ActivityClassAndLifecycleEvent>,
    /** Shows what went wrong when there is nothing else to show. */
    @JvmField val errors: ErrorHandler,
    /** Where the screens the user sees are reported. */
    @JvmField val analytics: y5.Logger,
) {
    /**
     * compareAndSet(false, true) on this flag succeeds for exactly one caller.
     */
    @JvmField
    val started = AtomicBoolean(false)

    /** The page the active tab shows: its URL. */
    class Navigator(@JvmField val currentScreen: Flow<String>)

    /**
     * Each new pipeline state drops the previous tab's request flow. Example: requests to a then b
     * give b's URL. No active content or no request gives an empty string, and repeats are
     * dropped.
     */
    @JvmField
    val navigator = Navigator(pipelines.pipelineState.flatMapLatest { state ->
        state.activeContent()?.pipeline?.requestFlow?.map { it.lastOrNull()?.url?.asString() } ?: flowOf(null)
    }.map { it.orEmpty() }.distinctUntilChanged())

    /** The API side: the hello answers (results), whether a hello runs (statuses), whether a reload waits (pending), the site shown (active). */
    @JvmField
    val apiSequencer = sequencer

    /** The user's session: its state, the refreshes it asks for, the user, and the activity results. */
    class SessionMonitor(
        @JvmField val scope: CoroutineScope,
        @JvmField val sessionStates: StateFlow<Session.Info?>,
        @JvmField val session: UserSession,
        @JvmField val events: Flow<ActivityResult>,
        @JvmField val activityEvents: Flow<ActivityClassAndLifecycleEvent>,
        private val reload: (Reload) -> Unit,
    ) {
        /**
         * One refresh can wait for a slow collector; further tryEmit calls fail until it is taken,
         * so bursts merge. With no collector, a request is lost.
         */
        private val refreshRequests = MutableSharedFlow<Unit>(extraBufferCapacity = 1)

        /** A refresh of a signed-in user's content (the app came back to the front). */
        val refreshes: SharedFlow<Unit> get() = refreshRequests

        fun requestRefresh() {
            refreshRequests.tryEmit(Unit)
        }

        /**
         * Calls the function the host passes in, which is its own reload.
         */
        fun reload(kind: Reload) = reload.invoke(kind)
    }

    class UserSession(@JvmField val userState: LiveData<Session.Info?>)

    /**
     * Session.state feeds both the monitor's state flow and, through asLiveData, its UserSession.
     */
    @JvmField
    val sessionMonitor = SessionMonitor(scope, Session.state, UserSession(Session.state.asLiveData()), activityResults, activityEvents, ::reload)

    /** The site the content is for ([updates]) and the reloads asked for ([reloads]), as coordinator events. */
    class UpdateSource(@JvmField val updates: Flow<SiteUpdate?>, @JvmField val reloads: SharedFlow<Reload>) {
        /** A changed site shows the splash until its hello; a reload event passes as it is. */
        fun reload(reload: Any?): Any? = when (reload) {
            is SiteUpdate -> SplashEvent
            else -> reload as ContentEvent
        }
    }

    /**
     * Up to 8 reloads wait for a slow collector; a ninth tryEmit fails and that reload is lost.
     * With no collector, reloads are dropped.
     */
    private val reloadRequests = MutableSharedFlow<Reload>(extraBufferCapacity = 8)

    /**
     * A SiteUpdate is emitted when the server URL or the current site's key changes; the same pair
     * again emits nothing.
     */
    @JvmField
    val updateSource = UpdateSource(
        combine(server, sequencer.siteRepository.currentSite) { url, site -> SiteUpdate(url, site.key) }.distinctUntilChanged(),
        reloadRequests,
    )

    class Connectivity(@JvmField val status: LiveData<ConnectionState>)

    /**
     * The LiveData follows the state flow only while it is observed, as it is by
     * ContentObserverTask's asFlow collection.
     */
    @JvmField
    val connectivity = Connectivity(network.asLiveData())

    /** The tabs' pipelines. */
    @JvmField
    val pageStates: Flow<PipelineState> = pipelines.pipelineState

    class Authentication(@JvmField val loginState: LiveData<LoginConfig?>)

    @JvmField
    val authentication = Authentication(loginConfig.asLiveData())

    /**
     * The same Session.state that SessionMonitor gets.
     */
    @JvmField
    val sessionState: Flow<Session.Info?> = Session.state

    /** Asks for a reload of the content. */
    fun reload(kind: Reload) {
        // tryEmit never suspends, so any code can ask for a reload, in a coroutine or not.
        reloadRequests.tryEmit(kind)
    }

    /** The coordinator event of a reload. */
    fun eventOf(kind: Reload): ContentEvent = when (kind) {
        Reload.ALL -> RefreshAllEvent
        // RefreshAllEvent is a single value, while each active reload gets a new
        // ReloadActiveEvent.
        Reload.ACTIVE -> ReloadActiveEvent()
    }

    /**
     * Any Activity subclass passes, so this is true for the resume of every activity.
     */
    internal fun isActivityResumed(event: ActivityClassAndLifecycleEvent): Boolean =
        event.event == Lifecycle.Event.ON_RESUME && Activity::class.java.isAssignableFrom(event.activityClass)
}
