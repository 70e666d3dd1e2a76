/*
 * Gives callers the tabbed-content layout's root and its container frame. inflate builds the tree,
 * attaches it to the parent only on request and passes it to bind, which requires the container
 * child to exist.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

/**
 * View binding of R.layout.tabbed_content_view_model: the container of the selected tab's content.
 */
public final class TabbedContentBinding implements ViewBinding {
    public final FrameLayout root;
    public final FrameLayout container;

    private TabbedContentBinding(FrameLayout root, FrameLayout container) {
        this.root = root;
        this.container = container;
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }

    public static TabbedContentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // False keeps the inflater from attaching and returning the parent, so bind always
        // receives the layout's own root.
        View root = inflater.inflate(R.layout.tabbed_content_view_model, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static TabbedContentBinding bind(View rootView) {
        int id = R.id.container;
        FrameLayout container = ViewBindings.findChildViewById(rootView, id);
        if (container != null) {
            // The root view must itself be a FrameLayout, or this cast throws.
            return new TabbedContentBinding((FrameLayout) rootView, container);
        }
        // Only reached when the container lookup fails, so the exception names that id's resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
