package X4

import kotlinx.coroutines.flow.FlowCollector

/** Whether each hello payload's tabs include the messaging tab (app.content.MessagingFlagMapper, under the name MappingFlowAdapter kind 2 uses). */
class MessagingFlagMapper<T>(collector: FlowCollector<Boolean>) : FlowCollector<T> by app.content.MessagingFlagMapper(collector)
