/*
 * Builds login URLs from a site's hello payload and adds the page to return to.
 */
package app.login

import app.api.ApiPayload
import java.net.URLEncoder

/** The parameters of a site's login: its login page, and the page to come back to after it. */
class LoginParamsHandler {
    /** The login page of the site of [hello]: its authentication URL, else the site root + "login". */
    fun loginUrl(hello: ApiPayload): String? =
        hello.authentication?.authUrl?.takeIf { it.isNotBlank() }
            ?: hello.rootUrl?.let { if (it.endsWith("/")) it + "login" else "$it/login" }

    /** [loginUrl] with [returnUrl] as its `url` parameter (none: unchanged). */
    fun withReturnUrl(loginUrl: String, returnUrl: String?): String {
        // A null or empty return URL leaves the login URL untouched, with no url parameter.
        if (returnUrl.isNullOrEmpty()) return loginUrl
        // The parameter is joined with & when a query already exists: login?x=1 with return page
        // "a b" gives login?x=1&url=a+b, since URLEncoder form-encodes the space.
        val separator = if ('?' in loginUrl) '&' else '?'
        return "$loginUrl${separator}url=${URLEncoder.encode(returnUrl, "UTF-8")}"
    }
}
