/*
 * Watches the stack's request list on the main thread and shows the top page whenever the top
 * request changes by identity. Models of pages gone from the stack are disposed, and the top
 * page's model comes from the route table or from running the page. submit, reset and reload
 * change the stack or drop a stored model, so the next show runs that page again.
 */
package app.stack

import androidx.lifecycle.ViewModel
import app.content.PageRequest
import j5.RouteTable
import app.ui.binding.WebContentViewModel
import kotlinx.coroutines.cancel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

/**
 * Takes the page requests of [stack] and shows its top page: the view model of each page is run once and
 * kept in [models] while the page is on the stack, so going back shows the page as it was.
 */
class StackSource(@JvmField val stack: ContentStack, private val models: RouteTable) {
    init {
        stack.scope.launch(Dispatchers.Main) {
            // Compared by the identity of the top request, so changes below the top do not trigger
            // a new show; collectLatest abandons a show that is still running when the top
            // changes.
            stack.requestFlow.distinctUntilChanged { old, new -> old.lastOrNull() === new.lastOrNull() }
                .collectLatest { pages -> show(pages) }
        }
    }

    /**
     * Pushes [request]; a request that targets a page still on the stack goes back to that page and runs
     * it again (once: the top page by [reload], a page below it as the stack shows it). A request that is no
     * page (a download) is run and leaves the stack as it was.
     */
    fun submit(request: PageRequest) {
        if (!stack.opensPage(request)) {
            // Runs in the stack's scope, so closing the stack ends it; its result is not kept.
            stack.scope.launch { stack.run(request) }
            return
        }
        // The target counts only when it is the very object on the stack, not merely an equal
        // request.
        val existing = (request.target as? PageRequest)?.takeIf { page -> stack.stack.requests.value.any { it === page } }
        when {
            existing == null -> stack.stack.push(request)
            existing === stack.stack.top -> reload()
            else -> {
                // Without its model, the page runs when the stack shows it again.
                dispose(models.remove(existing))
                // Popping makes the target the top page, so the watcher shows it and, since its
                // model was removed, runs it again.
                stack.stack.popTo(existing)
            }
        }
    }

    /** Leaves [request] as the only page; a stack that shows just that page already runs it again. */
    fun reset(request: PageRequest) {
        // Compares by equality, so a request equal to the only page reloads that page instead of
        // resetting the stack.
        if (stack.stack.requests.value == listOf(request)) reload() else stack.stack.reset(request)
    }

    /** Runs the top page again. */
    fun reload() {
        val top = stack.stack.top ?: return
        dispose(models.remove(top))
        // The top request is unchanged, so the watcher would not show it again; show is called
        // directly and, finding no stored model, runs the page.
        stack.scope.launch(Dispatchers.Main) { show(stack.requestFlow.value) }
    }

    private suspend fun show(pages: List<PageRequest>) {
        // Models of pages that left the stack are dropped, and their work ends.
        models.retain(pages, stack).forEach(::dispose)
        val top = pages.lastOrNull()
        // Going back to a page whose model is still stored reuses the model without running the
        // page. A page without a stored model is run, and the result is stored with this stack as
        // owner unless run gave null.
        val model = top?.let { page -> models.get(page) as ViewModel? ?: stack.run(page)?.also { models.put(page, stack, it) } }
        // A page the stack ran was published by its web request already.
        if (stack.view.events.value !== model) stack.view.events.value = model
    }

    /** Ends the work of a page's model. */
    private fun dispose(model: Any?) {
        (model as? WebContentViewModel)?.model?.coroutineScope?.cancel()
    }
}
