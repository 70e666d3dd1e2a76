/*
 * Two public state flows that observers read: the toolbar starts with no navigation button and as
 * a root page until a holder sets them.
 */
package M5

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow

/** The toolbar state of one content stack: its navigation button and whether its page is the stack's first. */
class ToolbarViewModel : ViewModel() {
    @JvmField val navigation = MutableStateFlow<ToolbarNavigation>(NoNavigation)
    @JvmField val isRootPage = MutableStateFlow(true)
}
