/*
 * There are only two login states: ready, or pending with the API request still to route.
 */
package app.login

/**
 * Where the login workflow stands: [LoginStateReady] when the login sources are there and no
 * request waits, [LoginStatePending] while a login or logout request waits to be routed.
 */
sealed class LoginState

object LoginStateReady : LoginState() {
    /**
     * Gives logs a readable name for the singleton state instead of the default class name with a
     * hash.
     */
    override fun toString() = "LoginStateReady"
}

data class LoginStatePending(@JvmField val request: app.api.LoginState) : LoginState()
