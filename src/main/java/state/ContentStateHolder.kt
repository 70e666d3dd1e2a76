/*
 * Holds the content's input flows plus two mutable flows, pipeline and session, that start at
 * null. start turns screens into a StateFlow inside a given scope, and screen can only be read
 * after that, so start must run first.
 */
package state

import O5.Session
import app.api.LoginConfig
import app.content.PipelineState
import content.PipelineView
import content.SessionView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn

/** What the screen can show: offline, loading, the content, or nothing (the site did not answer). */
enum class ScreenState { OFFLINE, LOADING, CONTENT, EMPTY }

/**
 * The content's state, kept for the process: the tabs' pages ([pages]), the site's login configuration
 * ([login]), what the screen can show ([screens]), the failed hellos ([errors]), and what the pipeline and
 * session actions keep ([pipeline], [session]).
 */
class ContentStateHolder(
    @JvmField val pages: Flow<PipelineState>,
    @JvmField val login: Flow<LoginConfig?>,
    @JvmField val screens: Flow<ScreenState>,
    @JvmField val errors: Flow<Any?>,
) {
    @JvmField
    val pipeline = MutableStateFlow<PipelineView?>(null)

    @JvmField
    val session = MutableStateFlow<SessionView?>(null)

    /**
     * Null until start runs; reading screen before then throws IllegalStateException.
     */
    private var screenState: StateFlow<ScreenState>? = null

    /** The screen state now (loading until the first is known). */
    val screen: StateFlow<ScreenState>
        get() = checkNotNull(screenState) { "ContentStateHolder not started" }

    /** Keeps [screen] from now on, in [scope]. */
    fun start(scope: CoroutineScope): ContentStateHolder {
        // Eagerly begins collecting at once and keeps the latest value while the scope lives; a
        // second call replaces the held flow, and the first keeps collecting in its own scope.
        screenState = screens.stateIn(scope, SharingStarted.Eagerly, ScreenState.LOADING)
        return this
    }
}
