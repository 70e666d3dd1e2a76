/*
 * Single-method interfaces the login workflow depends on, so each dependency can be given as a
 * lambda.
 */
package app.login

import app.api.ApiPayload
import app.api.LoginApiResponse
import app.renvitro.RenviTro

/** The hello of the site shown now (the login workflow reads its login configuration). */
fun interface CurrentHelloProvider {
    fun get(): ApiPayload?
}

/** Makes a new biometric key; false when the device cannot keep one. */
fun interface BiometricKeyGenerator {
    fun generate(): Boolean
}

/** Takes the outcome of a login. */
fun interface LoginTokenHandler {
    fun handle(response: LoginApiResponse)
}

/** Gives the analytics of the device the workflow reports to (made when asked for: ServiceProvider key 3). */
fun interface DeviceInformation : () -> Any?

/** Makes the URL object of a URL text; null when it is no URL. */
fun interface RenviTroFactory {
    /**
     * Because this is an operator, a factory is called like a function: factory(text).
     */
    operator fun invoke(url: String): RenviTro?
}
