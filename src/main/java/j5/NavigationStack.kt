/*
 * Every change goes through one synchronized update that builds a new list from the current one,
 * then publishes the list and its size. Pages are matched by identity, so popTo compares
 * references with ===.
 */
package j5

import app.content.PageRequest
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * The pages of one content stack, first page at the bottom. [depth] is the number of pages; the toolbar
 * shows a back button while it is above one, and back steps pop the top page.
 */
class NavigationStack {
    private val pages = MutableStateFlow<List<PageRequest>>(emptyList())
    private val depthState = MutableStateFlow(0)

    /** The requests of the pages, bottom first. */
    val requests: StateFlow<List<PageRequest>> = pages.asStateFlow()

    @JvmField
    val depth: StateFlow<Int> = depthState.asStateFlow()

    /** The depth as the content host follows it. */
    val sizes: Flow<Int>? get() = depth

    val top: PageRequest? get() = pages.value.lastOrNull()

    fun push(request: PageRequest) = update { it + request }

    /** Pops the top page; false when there is no page below it. */
    fun goBack(): Boolean {
        // Set inside the update lambda, which runs under the lock, and read after update returns.
        var popped = false
        update { list ->
            popped = list.size > 1
            // Example: pages A, B become A and true is returned. With only A, or no pages, nothing
            // changes and false is returned.
            if (popped) list.dropLast(1) else list
        }
        return popped
    }

    /** Drops the pages above [request]; false when it is not on the stack. */
    fun popTo(request: PageRequest): Boolean {
        var found = false
        update { list ->
            val index = list.indexOfLast { it === request }
            found = index >= 0
            // toList copies the subList view, so the published list does not share storage with
            // the old one.
            if (found) list.subList(0, index + 1).toList() else list
        }
        return found
    }

    /** Leaves [request] as the only page. */
    fun reset(request: PageRequest) = update { listOf(request) }

    fun clear() = update { emptyList() }

    @Synchronized
    private fun update(change: (List<PageRequest>) -> List<PageRequest>) {
        val list = change(pages.value)
        pages.value = list
        depthState.value = list.size
    }
}
