/*
 * A single-method interface, so a suspending lambda can supply the token.
 */
package W4

/** The device's push messaging token; null while the device has none. */
fun interface TokenProvider {
    suspend fun getToken(): String?
}
