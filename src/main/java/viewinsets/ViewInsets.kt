/*
 * Streams a view's system-bar insets as a flow that owns the view's insets listener while it is
 * collected.
 */
package viewinsets

import android.view.View
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

object ViewInsets {
    /** The system-bar insets of the view, sent each time insets are applied to it. */
    @JvmStatic
    fun insetsFlow(view: View): Flow<Insets> = callbackFlow {
        ViewCompat.setOnApplyWindowInsetsListener(view) { _, insets ->
            trySend(insets.getInsets(WindowInsetsCompat.Type.systemBars()))
            insets
        }
        // Asks for an insets pass so current values arrive at once; insets are returned unconsumed
        // so child views still get them.
        ViewCompat.requestApplyInsets(view)
        awaitClose { ViewCompat.setOnApplyWindowInsetsListener(view, null) }
    }
}
