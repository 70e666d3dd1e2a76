/*
 * Maps each value, cast to a nullable hello state, to its content and emits that upstream; a null
 * value emits null.
 */
package app.content

import app.api.HelloState
import kotlinx.coroutines.flow.FlowCollector

internal class ContentStateCollector<T>(
    private val upstream: FlowCollector<Any?>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val helloState = value as HelloState?
        val tabContent = helloState?.content
        upstream.emit(tabContent)
    }
}
