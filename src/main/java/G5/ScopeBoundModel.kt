package G5

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CoroutineScope

/** A view model whose work runs in the app-wide [scope], so it goes on while the screens come and go. */
open class ScopeBoundModel(@JvmField val scope: CoroutineScope) : ViewModel()
