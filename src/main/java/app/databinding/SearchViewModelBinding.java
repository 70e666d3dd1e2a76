/*
 * Binds the menu search field, whose root is itself the SearchView, so no child lookups are
 * needed.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SearchView;
import androidx.viewbinding.ViewBinding;

import app.R;

/**
 * View binding of R.layout.search_view_model, the menu's search field.
 */
public final class SearchViewModelBinding implements ViewBinding {
    public final SearchView rootView;

    public SearchViewModelBinding(SearchView rootView) {
        this.rootView = rootView;
    }

    @Override
    public SearchView getRoot() {
        return rootView;
    }

    public static SearchViewModelBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Attach stays false so bind receives the inflated root, not the parent. The view is added
        // afterwards only when asked, which needs a non-null parent.
        View root = inflater.inflate(R.layout.search_view_model, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SearchViewModelBinding bind(View rootView) {
        // The only check is for a null root.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // The cast assumes the layout's root is an appcompat SearchView; any other view throws
        // ClassCastException.
        return new SearchViewModelBinding((SearchView) rootView);
    }
}
