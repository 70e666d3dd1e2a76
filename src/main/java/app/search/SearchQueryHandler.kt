/*
 * Turns a trimmed query into a URL on the search form's action and hands it to the view model's
 * callback; submit reports whether that happened.
 */
package app.search

import android.net.Uri
import app.ui.binding.SearchViewModel

/**
 * Runs the menu's site search: a submitted query (blank ones are ignored) becomes the search form's
 * action URL with the query under the form's input name, handed to the view model's callback.
 */
class SearchQueryHandler(private val viewModel: SearchViewModel) {
    /** True when the query was run. */
    fun submit(query: String?): Boolean {
        val text = query?.trim().orEmpty()
        val callback = viewModel.callback
        val url = searchUrl(text)
        // Returns false, without a search, when the trimmed query is blank, when no callback is
        // set, or when the form has no action.
        if (text.isEmpty() || callback == null || url == null) return false
        callback.search(url)
        return true
    }

    /** The results page of [query]; null when the form has no action. */
    fun searchUrl(query: String): String? {
        val action = viewModel.searchInput.actionUrl ?: return null
        // Without an input name the query goes under q, so the query cats on an action path
        // /search becomes /search?q=cats; appendQueryParameter encodes the value.
        val name = viewModel.searchInput.name ?: "q"
        return Uri.parse(action).buildUpon().appendQueryParameter(name, query).build().toString()
    }
}
