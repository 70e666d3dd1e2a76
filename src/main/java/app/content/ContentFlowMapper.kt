package app.content

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Flow adapters that the build merged into classes picked by an int: 2 = whether the hello payload has a messaging tab.

/** For each hello payload of [upstream]: whether its tabs include the messaging tab. */
class ContentFlowMapper(private val upstream: Flow<*>, selector: Int) : Flow<Boolean> {
    init {
        require(selector == 2) { "ContentFlowMapper selector $selector" }
    }

    override suspend fun collect(collector: FlowCollector<Boolean>) = upstream.collect(MessagingFlagMapper(collector))
}
