/*
 * A login or logout request held as a plain value; url and authority are null when a caller leaves
 * them out.
 */
package app.api

/**
 * A login or logout request; a flagged login is one the server asked for. [url] is the page the request
 * is for, [authority] the site authority it logs in with.
 */
data class LoginState @JvmOverloads constructor(
    @JvmField val kind: Kind,
    @JvmField val flagged: Boolean,
    @JvmField val url: String? = null,
    @JvmField val authority: String? = null,
) {
    enum class Kind { LOGIN, LOGOUT }
}
