/*
 * Maps keys by identity to an owner and a value, with every access synchronized on the store.
 * retain lets an owner drop all its entries except those under the given keys. A coroutine in the
 * given scope clears everything whenever a Reset arrives on events.
 */
package app.state

import j5.RouteTable
import app.viewmodel.LookupEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import java.util.IdentityHashMap

/**
 * Keeps state (view models, bindings) by the identity of the object it belongs to, each entry with the
 * owner that put it (a stack). A [LookupEvent.Reset] sent to [events] clears the store.
 */
class StateStore(scope: CoroutineScope) : RouteTable {
    private class Entry(val owner: Any, val value: Any)

    /**
     * Keyed by identity, not equality: two equal requests are two keys, so each page object keeps
     * its own state.
     */
    private val entries = IdentityHashMap<Any, Entry>()

    override val events = MutableSharedFlow<LookupEvent>()

    init {
        /**
         * Collects until the scope ends; events has no buffer, so each emit suspends until this
         * collector has taken the event.
         */
        scope.launch {
            events.collect { event ->
                if (event == LookupEvent.Reset) clear()
            }
        }
    }

    @Synchronized
    override fun get(key: Any): Any? = entries[key]?.value

    @Synchronized
    override fun put(key: Any, owner: Any, value: Any) {
        entries[key] = Entry(owner, value)
    }

    /** Drops the entry of [key]; gives its value. */
    @Synchronized
    override fun remove(key: Any): Any? = entries.remove(key)?.value

    /** Drops the entries of [owner] whose key is not among [keys]; gives their values. */
    @Synchronized
    override fun retain(keys: Collection<Any>, owner: Any): List<Any> {
        // The kept keys also go into an identity set, so they match the map's keys the same way.
        val kept = keys.toCollection(java.util.Collections.newSetFromMap(IdentityHashMap()))
        val dropped = ArrayList<Any>()
        val iterator = entries.entries.iterator()
        while (iterator.hasNext()) {
            val entry = iterator.next()
            // Entries of other owners are never touched. Example: if owner A has p1, p2 and p3 and
            // keeps [p1, p3], only p2's value is removed and returned.
            if (entry.value.owner === owner && entry.key !in kept) {
                dropped += entry.value.value
                iterator.remove()
            }
        }
        return dropped
    }

    @Synchronized
    fun clear() = entries.clear()

    @get:Synchronized
    val size: Int get() = entries.size
}
