package V4

import app.content.ModuleInfo
import kotlinx.coroutines.flow.Flow

/** An entry of a menu bar: its [module] and the live [state] of the entry (its badge). */
class MenuEntry(@JvmField val module: ModuleInfo, @JvmField val state: Flow<*>)
