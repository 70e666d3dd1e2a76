/*
 * Defines the two kinds of general API response body: a wrapper around any single value and the
 * JSON text of a response.
 */
package app.api

/** The general part of an API response; a [Holder] carries one value. */
sealed class ApiBody : P4.KgoResponse {
    class Holder(@JvmField val value: Any?) : ApiBody()

    /**
     * A general API response of the session (cached under generalApiResponseKey): a new one means the
     * app configuration and the sites list may have changed for the signed-in user.
     */
    data class Content(@JvmField val json: String) : ApiBody()
}
