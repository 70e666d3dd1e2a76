/*
 * Applied to each inset update, it copies only the bottom system-bar inset into the banner root's
 * bottom padding. The other paddings are left as they are, so the banner sits above the bars.
 */
package app.content

import androidx.core.graphics.Insets
import androidx.core.view.updatePadding
import app.databinding.ConnectivityMessageBinding
import kotlin.coroutines.Continuation

/** Keeps the offline banner above the system bars: their bottom inset becomes its bottom padding. */
class ConnectivityMessageLayoutBlock(
    private val binding: ConnectivityMessageBinding,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (Insets) -> Unit {
    override suspend fun invoke(insets: Insets) {
        binding.root.updatePadding(bottom = insets.bottom)
    }
}
