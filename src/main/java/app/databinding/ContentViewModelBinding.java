/*
 * Binds the content host layout, whose only field is its FrameLayout root, so nothing below the
 * root is looked up.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import app.R;

/**
 * View binding of R.layout.content_view_model: the host that shows the current content of a navigation stack.
 */
public final class ContentViewModelBinding implements ViewBinding {
    public final FrameLayout root;

    private ContentViewModelBinding(FrameLayout root) {
        this.root = root;
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }

    public static ContentViewModelBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Attach stays false so bind receives the inflated root itself. With true, inflate would
        // return the parent instead.
        View root = inflater.inflate(R.layout.content_view_model, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ContentViewModelBinding bind(View rootView) {
        // The only check is for a null root; no child views are required.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // The cast assumes the layout's root is a FrameLayout.
        return new ContentViewModelBinding((FrameLayout) rootView);
    }
}
