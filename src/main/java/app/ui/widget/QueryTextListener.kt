/*
 * Passes submitted search queries to a SearchQueryHandler.
 */
package app.ui.widget

import androidx.appcompat.widget.SearchView
import app.search.SearchQueryHandler

/** Runs a search field's query when the user submits it; typing alone runs nothing. */
class QueryTextListener(private val handler: SearchQueryHandler) : SearchView.OnQueryTextListener {
    override fun onQueryTextSubmit(query: String?): Boolean = handler.submit(query)

    /**
     * Returning false leaves text changes to SearchView's default handling.
     */
    override fun onQueryTextChange(newText: String?): Boolean = false
}
