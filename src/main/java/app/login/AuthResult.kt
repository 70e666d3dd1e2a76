package app.login

import app.provider.LoginMapSource

/**
 * The outcome of an authentication check of the site (e.g. a login is required, with the site's hello); the
 * login workflow routes it by the site's login configuration.
 */
abstract class AuthResult : LoginMapSource
