/*
 * Maps the site's hello payloads to login request states, and compares the shown page against a
 * URL. Null hellos are skipped, so a state is emitted only when a real hello arrives.
 */
package app.content

import app.api.ApiPayload
import app.api.LoginState
import app.renvitro.RenviTroFactory
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import z5.LoginRequestHolder
import z5.LoginRequestState

/**
 * The login request of the site shown, from its hellos: a login the site asks for is pending while the
 * hello says login is required and the user is not logged in; otherwise none is ([LoginRequestState.Completed]).
 */
fun loginRequestStates(hellos: Flow<ApiPayload?>): Flow<LoginRequestState> =
    hellos.filterNotNull().map { hello ->
        val authentication = hello.authentication
        // Example: a required login with an unauthenticated user gives a pending LOGIN state for
        // authUrl and authority. A missing authentication block, or an authenticated user, gives
        // Completed.
        if (authentication != null && authentication.required && !authentication.authenticated) {
            LoginRequestHolder(LoginState(LoginState.Kind.LOGIN, true, authentication.authUrl, authentication.authority))
        } else {
            LoginRequestState.Completed
        }
    }

/** Whether the active tab shows the page [url] now (the app's parameters aside). */
fun ContentPipelineNavigator.shows(url: String): Boolean {
    val shown = pipelineState.value.activeContent()?.navigationStack?.top?.url ?: return false
    // Both sides are compared by link(). A url the factory cannot parse gives null on the right
    // side; no active page returns false earlier.
    return shown.link() == RenviTroFactory.create(url)?.link()
}
