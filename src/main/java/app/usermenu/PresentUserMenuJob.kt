/*
 * Invoking the job builds a new UserMenuPresentCoroutine from the component, footer and response,
 * then returns what its present returns, so each launch presents afresh.
 */
package app.usermenu

import app.api.MenuFooter
import app.api.UserMenuResponse
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Shows the user menu for [response], with [footer] (a section-less navigation menu's footer) last. Built
 * as the compiled lambda the menu button launches, with a completion slot it leaves null.
 */
class PresentUserMenuJob(
    private val component: UserMenuComponent,
    private val footer: MenuFooter?,
    private val response: UserMenuResponse,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = UserMenuPresentCoroutine(component, footer, response).present()
}
