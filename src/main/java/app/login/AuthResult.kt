package app.login

/** The outcome of an authentication check of the site (e.g. a login is required, with the site's hello). */
abstract class AuthResult
