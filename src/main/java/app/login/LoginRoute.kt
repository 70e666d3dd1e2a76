/*
 * A closed set of next screens for the login workflow, so a when over LoginRoute needs no else
 * branch. Each variant carries only what its screen needs: a URL, a referrer, the site hello or
 * the request data.
 */
package app.login

import app.api.ApiPayload
import app.renvitro.RenviTro

/** What the login screen shows next, as the login workflow routes a login state. */
sealed class LoginRoute

/** The site's login page ([url]; null: the login page of the site's configuration). */
data class LoginRouteLogin(@JvmField val url: String?) : LoginRoute()

/** Back to the page the login was asked from. */
data class LoginRouteReferrer(@JvmField val referrer: RenviTro?) : LoginRoute()

/** A login the site asked for: on to the messages of the site of [hello]. */
data class LoginRouteMessaging(@JvmField val hello: ApiPayload) : LoginRoute()

/** A page the request asks for ([request]; null when its URL is none). */
data class LoginRouteRequest(@JvmField val request: LoginRequestData?) : LoginRoute()

/** Nothing to show. */
object LoginRouteNone : LoginRoute() {
    /**
     * An object has no generated toString, so this gives logs a readable name instead of the class
     * name with a hash.
     */
    override fun toString() = "LoginRouteNone"
}
