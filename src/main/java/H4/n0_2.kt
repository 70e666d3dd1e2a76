// SharingStarted strategies that the build merged into one class, picked by an int: 0 = Eagerly.
package H4

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingCommand
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow

class n0_2(selector: Int) : SharingStarted {
    private val started: SharingStarted = when (selector) {
        0 -> SharingStarted.Eagerly
        else -> throw IllegalArgumentException("SharingStarted selector $selector")
    }

    override fun command(subscriptionCount: StateFlow<Int>): Flow<SharingCommand> = started.command(subscriptionCount)

    override fun toString(): String = started.toString()
}
