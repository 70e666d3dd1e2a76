package app.api

/**
 * What a login told the app: whether the user is signed in now ([authenticated]), on which page the login
 * ended ([url]), the site's authority and the token the site gave for the session (none when it keeps
 * the session in its cookies).
 */
data class LoginApiResponse(
    @JvmField val authenticated: Boolean,
    @JvmField val url: String?,
    @JvmField val authority: String?,
    @JvmField val token: String? = null,
)
