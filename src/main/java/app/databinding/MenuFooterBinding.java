/*
 * Binds the menu footer layout to its root and one required text view. inflate builds the tree and
 * bind throws if the text view is missing.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

/**
 * View binding of R.layout.menu_footer_view_model.
 */
public final class MenuFooterBinding implements ViewBinding {
    public final FrameLayout root;
    public final TextView footerText;

    private MenuFooterBinding(FrameLayout root, TextView footerText) {
        this.root = root;
        this.footerText = footerText;
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }

    public static MenuFooterBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Attach stays false so bind receives the inflated root, not the parent. Adding the view
        // by hand needs a non-null parent.
        View root = inflater.inflate(R.layout.menu_footer_view_model, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static MenuFooterBinding bind(View rootView) {
        // id is set before the lookup so the exception names footer_text when that view is absent.
        int id = R.id.footer_text;
        TextView footerText = ViewBindings.findChildViewById(rootView, id);
        if (footerText != null) {
            // The cast assumes the layout's root is a FrameLayout.
            return new MenuFooterBinding((FrameLayout) rootView, footerText);
        }
        // getResourceName gives the full name of the id for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
