package X4

import app.content.ContentStateCollector
import kotlinx.coroutines.flow.FlowCollector

/** Passes on the tab content of each hello state (null for none), as MappingFlowAdapter kind 1 maps it. */
class TransformingCollector<T>(downstream: FlowCollector<Any?>) : FlowCollector<T> by ContentStateCollector(downstream)
