/*
 * Unwraps the request from each LoginRequestHolder value and emits it as a pending login state; a
 * holder with a null request emits nothing.
 */
package app.content

import app.login.LoginStatePending
import z5.LoginRequestHolder
import kotlinx.coroutines.flow.FlowCollector

internal class LoginRequestCollector<T>(
    private val upstream: FlowCollector<Any?>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val request = (value as LoginRequestHolder).request
        val state = request?.let { LoginStatePending(it) }
        if (state != null) {
            upstream.emit(state)
        }
    }
}
