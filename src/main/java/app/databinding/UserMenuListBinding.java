/*
 * Binds the user-menu popup's list, whose root is the RecyclerView itself, so no child lookups are
 * needed.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.R;

/**
 * View binding of R.layout.user_menu_list, the user-menu popup's list.
 */
public final class UserMenuListBinding implements ViewBinding {
    public final RecyclerView rootView;

    public UserMenuListBinding(RecyclerView rootView) {
        this.rootView = rootView;
    }

    @Override
    public RecyclerView getRoot() {
        return rootView;
    }

    public static UserMenuListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Attach stays false so bind receives the inflated root, not the parent. The view is added
        // afterwards only when asked, which needs a non-null parent.
        View root = inflater.inflate(R.layout.user_menu_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static UserMenuListBinding bind(View rootView) {
        // The only check is for a null root.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // The cast assumes the layout's root is a RecyclerView; any other view throws
        // ClassCastException.
        return new UserMenuListBinding((RecyclerView) rootView);
    }
}
