package app.api

/** A login or logout request; a flagged login is one the server asked for. */
data class LoginState(@JvmField val kind: Kind, @JvmField val flagged: Boolean) {
    enum class Kind { LOGIN, LOGOUT }
}
