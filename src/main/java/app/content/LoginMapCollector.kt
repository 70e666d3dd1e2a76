/*
 * Emits the ready login state for every value, which must cast to LoginMapSource; nothing inside
 * the value is read.
 */
package app.content

import app.provider.LoginMapSource
import app.login.LoginStateReady as LoginMapReady
import kotlinx.coroutines.flow.FlowCollector

internal class LoginMapCollector<T>(
    private val upstream: FlowCollector<Any?>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        value as LoginMapSource
        upstream.emit(LoginMapReady)
    }
}
