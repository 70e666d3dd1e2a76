/*
 * Applies a login API result to the session and secure stores. A failed login also removes any
 * stored token, so a signed-out session never keeps one.
 */
package app.login

import app.api.LoginApiResponse
import app.security.SecureStore
import app.session.SessionStore
import timber.log.Timber

/**
 * Takes the outcome of a login: signed in, the session starts (and its token, if the site gave one,
 * is kept in the secure store) and the referrer is done with; not signed in, the session ends.
 */
class LoginResponseHandler(
    private val sessions: SessionStore,
    private val secrets: SecureStore,
    private val referrers: LoginSession,
) {
    fun onLoginApiResponse(response: LoginApiResponse) {
        if (response.authenticated) {
            sessions.signIn(response.url)
            // A missing token leaves any stored one in place; a failed store only logs a warning,
            // and the sign-in still stands.
            response.token?.let { token ->
                if (!secrets.put(TOKEN, token)) Timber.w("The session token of %s is not kept", response.authority)
            }
            referrers.clearReferrer()
        } else {
            sessions.signOut()
            secrets.remove(TOKEN)
        }
    }

    companion object {
        /**
         * The key of the token in the secure store.
         */
        const val TOKEN = "session_token"
    }
}
