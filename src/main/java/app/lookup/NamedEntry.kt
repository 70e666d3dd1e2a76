/*
 * Every entry registers itself under its name as it is constructed. A later entry with the same
 * name replaces the earlier one in the shared concurrent map.
 */
package app.lookup

import java.util.concurrent.ConcurrentHashMap

/** A value kept under a name; [BY_NAME] finds it (ResponseMapper2 looks names up there). */
class NamedEntry(@JvmField val name: String, @JvmField val value: Any?) {
    init {
        BY_NAME[name] = this
    }

    companion object {
        @JvmField val BY_NAME: MutableMap<String, NamedEntry> = ConcurrentHashMap()
    }
}
