/*
 * Maps each login state to a login route and emits it upstream, reading the hello state from the
 * dependencies each time a value arrives. A ready state goes to the login route or the referrer
 * route, depending on the login config. A pending state also weighs the request's flags and
 * authority.
 */
package app.content

import app.api.LoginStateKt.isLogout
import app.api.LoginStateKt.isLoginFlagged
import app.api.LoginStateKt.isLoginUnflagged
import app.api.ContentRequestOptions as HelloRequestOptions
import app.login.LoginRequestData
import app.login.LoginRouteLogin
import app.login.LoginRouteMessaging
import app.login.LoginRouteNone
import app.login.LoginRouteReferrer
import app.login.LoginRouteRequest
import app.login.LoginState
import app.login.LoginStatePending
import app.login.LoginStateReady
import kotlinx.coroutines.flow.FlowCollector

internal class LoginRouteCollector<T>(
    private val upstream: FlowCollector<Any?>,
    private val dependencies: LoginWorkflowDependencies,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val helloState = dependencies.workflowState
        val route =
            when (val state = value as LoginState) {
                LoginStateReady -> {
                    val hello = helloState.get()
                    val mapState = hello?.loginConfig
                    val dataUrl = hello?.dataUrl
                    // A null hello state leaves mapState null, so it also takes the referrer
                    // route.
                    if (mapState != null && mapState.enabled) {
                        LoginRouteLogin(dataUrl)
                    } else {
                        LoginRouteReferrer(dependencies.loginReferrerRepository.currentReferrer())
                    }
                }
                is LoginStatePending -> {
                    val request = state.request
                    val hello = helloState.get()
                    val dataUrl = request.url
                    // Request data is built only when createRenviTro yields a value with a
                    // timeout; a null request URL or a null timeoutSeconds leaves helloRequest
                    // null.
                    val loginUrl = if (dataUrl != null) dependencies.createRenviTro(dataUrl) else null
                    val timeoutSeconds = loginUrl?.timeoutSeconds
                    val helloRequest =
                        if (loginUrl != null && timeoutSeconds != null) {
                            LoginRequestData(
                                url = loginUrl,
                                options =
                                    HelloRequestOptions(
                                        timeoutSeconds = timeoutSeconds,
                                    ),
                                request = HelloRequestSupport.Request(CurrentUrlMatcher(dataUrl)),
                            )
                        } else {
                            null
                        }
                    val mapState = hello?.loginConfig
                    // The request's own URL wins, and the hello state's data URL is only the
                    // fallback.
                    val resolvedUrl = dataUrl ?: hello?.dataUrl
                    val matchesReferrer = mapState != null && mapState.enabled && request.authority == mapState.authority
                    // Unflagged or logout requests go to login only when the authority matches;
                    // for example, a logout request with a different authority reaches the final
                    // LoginRouteNone branch.
                    if ((isLoginUnflagged(request) || isLogout(request)) && matchesReferrer) {
                        LoginRouteLogin(resolvedUrl)
                    } else if (!isLoginUnflagged(request) && !isLogout(request)) {
                        // Here the request is neither unflagged nor logout. A flagged request with
                        // a matching authority opens messaging with the hello state; any other
                        // request takes the request route, whose data may be null.
                        if (isLoginFlagged(request) && matchesReferrer) {
                            LoginRouteMessaging(hello!!)
                        } else {
                            LoginRouteRequest(helloRequest)
                        }
                    } else {
                        LoginRouteNone
                    }
                }
            }
        upstream.emit(route)
    }
}
