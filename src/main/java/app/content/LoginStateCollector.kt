/*
 * Emits the ready login state for every value, which must cast to LoginStateSource; nothing inside
 * the value is read.
 */
package app.content

import app.provider.LoginStateSource
import app.login.LoginStateReady
import kotlinx.coroutines.flow.FlowCollector

internal class LoginStateCollector<T>(
    private val upstream: FlowCollector<Any?>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        value as LoginStateSource
        upstream.emit(LoginStateReady)
    }
}
