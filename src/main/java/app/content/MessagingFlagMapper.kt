package app.content

import app.api.ContentResponse
import app.api.TabInfo
import app.api.TabbedContent
import kotlinx.coroutines.flow.FlowCollector

// Maps each content response to whether its tabs include the messaging tab.
internal class MessagingFlagMapper<T>(private val collector: FlowCollector<Boolean>) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // A null response or non-tabbed content counts as having no tabs, which gives false.
        val data = (value as ContentResponse?)?.content as? TabbedContent
        val tabs: List<TabInfo> = data?.tabInfos ?: emptyList()

        // Only an exact, case-sensitive id match counts.
        val hasMessaging: Boolean = tabs.any { it.id == "messaging" }
        collector.emit(hasMessaging)
    }
}
