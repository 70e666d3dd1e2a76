/*
 * Turns each visibility flag into a script that dispatches a pageshow event when true or a
 * pagehide event when false, then emits the script upstream.
 */
package app.content

import kotlinx.coroutines.flow.FlowCollector

internal class PageVisibilityCollector<T>(
    private val upstream: FlowCollector<Any?>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val visible = value as Boolean
        val event = if (visible) "pageshow" else "pagehide"
        val script =
            "var evt = document.createEvent('Event');\nevt.initEvent('$event', false, false);\nwindow.dispatchEvent(evt);"
        upstream.emit(script)
    }
}
