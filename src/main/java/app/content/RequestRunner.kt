/*
 * The contract between a stack and whatever turns a page request into the view model shown for it,
 * with a hook for requests that never become pages.
 */
package app.content

import androidx.lifecycle.ViewModel
import app.stack.ContentStack

/** Runs a page request of a stack into the view model that shows the page (null: nothing to show). */
interface RequestRunner {
    suspend fun run(request: PageRequest, stack: ContentStack): ViewModel?

    /** False for a request that is run without becoming a page of the stack (a download). */
    fun opensPage(request: PageRequest): Boolean = true
}
