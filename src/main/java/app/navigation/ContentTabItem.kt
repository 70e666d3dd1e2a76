package app.navigation

import app.content.TabDefinition
import kotlinx.coroutines.flow.Flow

/** A tab of the content as the bottom navigation shows it: its definition and its badge. */
class ContentTabItem(@JvmField val tab: TabDefinition, @JvmField val badge: Flow<TabBadge>)
