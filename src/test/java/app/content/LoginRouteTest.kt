/*
 * Builds LoginWorkflowDependencies from lambdas, then sends one login state at a time through a
 * fresh LoginRouteCollector and checks the single route it emits. The hello payload the lambdas
 * return is held in a var, so changing it switches the login configuration between checks.
 */
package app.content

import H4.M_2
import app.activity.ActivityResult
import app.analytics.Analytics
import app.analytics.AnalyticsTracker
import app.api.ApiPayload
import app.api.LoginState
import app.json.JsonUtil
import app.login.BiometricKeyGenerator
import app.login.CurrentHelloProvider
import app.login.DeviceInformation
import app.login.LoginRouteLogin
import app.login.LoginRouteMessaging
import app.login.LoginRouteNone
import app.login.LoginRouteReferrer
import app.login.LoginRouteRequest
import app.login.LoginSession
import app.login.LoginStatePending
import app.login.LoginStateReady
import app.login.LoginTokenHandler
import app.login.RenviTroFactory
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import renvitro.RenviTroCreator
import z5.LoginRequestHolder

/** Login routing: login, referrer, messaging, request or no route, by the site's login configuration and the request. */
@RunWith(RobolectricTestRunner::class)
class LoginRouteTest {
    private val site = "http://127.0.0.1:8080/sites/main/"

    private fun hello(enabled: Boolean): ApiPayload = ApiPayload.Parser.parse(JsonUtil.parse(
        """{"rootURL":"$site","authority":"main","loginConfig":{"enabled":$enabled,"authority":"main"},"dataUrl":"${site}data"}"""))

    @Test
    fun routesFollowTheLoginConfigurationAndTheRequest() = runBlocking<Unit> {
        val app = RuntimeEnvironment.getApplication()
        RenviTroCreator.init("http://127.0.0.1:8080/", app)
        // Read by CurrentHelloProvider on each route, so the reassignment further down changes the
        // configuration that later routes see.
        var current: ApiPayload? = hello(true)
        val deps = LoginWorkflowDependencies(MutableStateFlow(LoginRequestHolder(null)), M_2(MutableSharedFlow<ActivityResult>(), 0),
            CurrentHelloProvider { current }, LoginSession { "sites/main/news" }, BiometricKeyGenerator { false }, LoginTokenHandler { },
            DeviceInformation { null }, AnalyticsTracker(app, Analytics.Log), RenviTroFactory { RenviTroCreator.create(it) })
        // single fails if a state yields no route or more than one.
        suspend fun route(state: Any): Any? = mutableListOf<Any?>().also { LoginRouteCollector<Any>(FlowCollector { v -> it += v }, deps).emit(state) }.single()
        fun pending(kind: LoginState.Kind, flagged: Boolean, authority: String, url: String? = null) =
            LoginStatePending(LoginState(kind, flagged, url, authority))

        assertEquals(LoginRouteLogin("${site}data"), route(LoginStateReady))
        assertEquals(LoginRouteLogin("${site}bye"), route(pending(LoginState.Kind.LOGOUT, false, "main", "${site}bye")))
        assertEquals(LoginRouteMessaging(current!!), route(pending(LoginState.Kind.LOGIN, true, "main")))
        // another authority: the request's own page, with its timeout, back on that page if it is open
        val request = (route(pending(LoginState.Kind.LOGIN, true, "other", "${site}sso?_renvitro_timeout=30")) as LoginRouteRequest).request!!
        // The query value 30 becomes options.timeoutSeconds.
        assertEquals(30, request.options.timeoutSeconds)
        val page = request.pageRequest()
        // The Stacked matcher treats the plain sso URL, without the timeout query, as the same
        // page.
        assertTrue((page.presentation as Presentation.Stacked).matcher(page, ContentRequest(RenviTroCreator.create("${site}sso")!!)))
        // The same authority and URL without the timeout query give a request route that holds no
        // request.
        assertEquals(LoginRouteRequest(null), route(pending(LoginState.Kind.LOGIN, true, "other", "${site}sso")))
        assertEquals(LoginRouteNone, route(pending(LoginState.Kind.LOGIN, false, "other")))

        current = hello(false)
        assertEquals(LoginRouteReferrer(RenviTroCreator.create("${site}news")), route(LoginStateReady))
    }
}
