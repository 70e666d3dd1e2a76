/*
 * Maps lifecycle events to front/back Booleans for a downstream collector.
 */
package app.ui.binding

import androidx.lifecycle.Lifecycle
import app.activity.ActivityClassAndLifecycleEvent
import kotlinx.coroutines.flow.FlowCollector

/**
 * Turns activity lifecycle events into whether the screen is in front: true on resume, false on pause;
 * other events pass nothing on.
 */
class ConvertingCollector(private val downstream: FlowCollector<Boolean>) : FlowCollector<ActivityClassAndLifecycleEvent> {
    override suspend fun emit(value: ActivityClassAndLifecycleEvent) {
        // Only resume and pause emit. Stop, destroy and the others are dropped, so a stopped
        // screen stays false from its earlier pause.
        when (value.event) {
            Lifecycle.Event.ON_RESUME -> downstream.emit(true)
            Lifecycle.Event.ON_PAUSE -> downstream.emit(false)
            else -> Unit
        }
    }
}
