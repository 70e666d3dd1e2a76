/*
 * Adapts a flow of URL strings into NavigationState values one for one, with an empty string
 * becoming a state whose url is null.
 */
package platform

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.map

/** The page the active tab shows, as the pipeline's view takes it. */
data class NavigationState(@JvmField val url: String?)

/** 1 = the page URLs of the active tab as navigation states (none for an empty URL). */
class NavigationStateFlow(private val screens: Flow<String>, selector: Int) : Flow<NavigationState> {
    /**
     * Only selector 1 is accepted; any other value fails construction with
     * IllegalArgumentException.
     */
    init {
        require(selector == 1) { "NavigationStateFlow selector $selector" }
    }

    override suspend fun collect(collector: FlowCollector<NavigationState>) =
        screens.map { NavigationState(it.ifEmpty { null }) }.collect(collector)
}
