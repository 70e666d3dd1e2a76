/*
 * Turns lifecycle events into visibility flags: a resume emits true, a pause emits false, and any
 * other event emits nothing.
 */
package app.content

import androidx.lifecycle.Lifecycle
import app.activity.ActivityClassAndLifecycleEvent as LifecycleEventHolder
import kotlinx.coroutines.flow.FlowCollector

internal class LifecycleEventCollector<T>(
    private val upstream: FlowCollector<Any?>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // The cast is non-null, so a null or differently typed value throws here.
        val holder = value as LifecycleEventHolder
        val visibility =
            when (holder.event) {
                Lifecycle.Event.ON_RESUME -> true
                Lifecycle.Event.ON_PAUSE -> false
                else -> null
            }
        if (visibility != null) {
            upstream.emit(visibility)
        }
    }
}
