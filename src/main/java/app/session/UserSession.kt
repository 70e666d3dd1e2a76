/*
 * Keeps the request's latest view model in a state flow, so nextModel can wait for a newer one.
 * Hands out one page scope at a time, making a new one once the previous scope is no longer
 * active.
 */
package app.session

import app.ui.binding.WebContentViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.isActive

/**
 * What a page request keeps between the runs of its page (a reload runs it again): the [scope] of its
 * current page, a child of [stackScope], and the last view model made for it ([webContentViewModel]),
 * whose scroll position the next one takes over.
 */
class UserSession(private val stackScope: CoroutineScope) {
    /**
     * Being a state flow, it gives nextModel the current model at once as well as later ones;
     * setting the same model again emits nothing.
     */
    private val models = MutableStateFlow<WebContentViewModel?>(null)

    private var pageScope: CoroutineScope? = null

    var webContentViewModel: WebContentViewModel?
        get() = models.value
        set(value) {
            models.value = value
        }

    /** The scope of the request's page; a new one once the page before it was ended. */
    val scope: CoroutineScope
        get() = synchronized(this) {
            // The new scope keeps the stack's context but gets its own SupervisorJob under the
            // stack's job. Cancelling the page leaves the stack running, while ending the stack
            // ends the page. The lock keeps two callers from making two scopes.
            pageScope?.takeIf { it.isActive }
                ?: CoroutineScope(stackScope.coroutineContext + SupervisorJob(stackScope.coroutineContext[Job])).also { pageScope = it }
        }

    /** Waits for a view model of the request other than [previous]. */
    suspend fun nextModel(previous: WebContentViewModel?): WebContentViewModel = models.filterNotNull().first { it !== previous }
}
