/*
 * Turns a view's attach and detach callbacks into a flow of booleans that lasts until its
 * collector stops.
 */
package app.ui.flow

import android.view.View
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * Whether the view is in use on screen (attached to a window): the current state, then each change.
 * A popup's list is in use from showing to dismissal.
 */
fun View.enabledChanges(): Flow<Boolean> = callbackFlow {
    val listener = object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(view: View) {
            trySend(true)
        }

        override fun onViewDetachedFromWindow(view: View) {
            trySend(false)
        }
    }
    addOnAttachStateChangeListener(listener)
    // The current state is sent after the listener is registered, so no change in between is
    // missed; distinctUntilChanged drops the repeat this can produce.
    trySend(isAttachedToWindow)
    awaitClose { removeOnAttachStateChangeListener(listener) }
}.distinctUntilChanged()
