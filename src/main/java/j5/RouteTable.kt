/*
 * An owner can prune in one call: passing the keys it still uses removes its other entries and
 * returns their values. Entries of other owners stay.
 */
package j5

import app.viewmodel.ContentRequestViewModelLookup

/**
 * The state of the content stacks' routes, kept by the identity of the object it belongs to (a stack, a
 * page), each entry with the owner that put it; app.state.StateStore is the one implementation.
 */
interface RouteTable : ContentRequestViewModelLookup {
    fun get(key: Any): Any?

    fun put(key: Any, owner: Any, value: Any)

    fun remove(key: Any): Any?

    /** Drops the entries of [owner] whose key is not among [keys]; gives their values. */
    fun retain(keys: Collection<Any>, owner: Any): List<Any>
}
