// Static helpers that the build merged into one class: a view's system-bar insets as a flow, and a request's key.
package d3

import android.view.View
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

object b_2 {
    /** The system-bar insets of view, sent each time insets are applied to it. */
    @JvmStatic
    fun j(view: View): Flow<Insets> = callbackFlow {
        ViewCompat.setOnApplyWindowInsetsListener(view) { _, insets ->
            trySend(insets.getInsets(WindowInsetsCompat.Type.systemBars()))
            insets
        }
        ViewCompat.requestApplyInsets(view)
        awaitClose { ViewCompat.setOnApplyWindowInsetsListener(view, null) }
    }

    /** The request registry's key for a request. */
    @JvmStatic
    fun e(request: Any): U4.f_2 = U4.f_2(request)
}
