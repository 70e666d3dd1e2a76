/*
 * Wraps a MappingFlowAdapter as a Boolean flow and checks at construction that the selector is 2.
 * Any other selector throws IllegalArgumentException, so the object never reaches a collector.
 */
package app.content

import app.api.MappingFlowAdapter
import kotlinx.coroutines.flow.Flow

// Flow adapters that the build merged into classes picked by an int: 2 = whether the hello payload has a messaging tab.

/** For each hello payload of [upstream]: whether its tabs include the messaging tab ([MappingFlowAdapter] kind 2). */
@Suppress("UNCHECKED_CAST")
class ContentFlowMapper(upstream: Flow<*>, selector: Int) : Flow<Boolean> by (MappingFlowAdapter(upstream, selector) as Flow<Boolean>) {
    init {
        require(selector == 2) { "ContentFlowMapper selector $selector" }
    }
}
