/*
 * Binds one navigation menu link row to its icon, title, subtitle and their container. inflate
 * builds the tree and hands it to bind, which looks up the four children in a fixed order and
 * builds the binding only when all of them are present.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

/**
 * View binding of R.layout.navigation_menu_link_view_model.
 */
public final class NavigationMenuLinkBinding implements ViewBinding {
    public final LinearLayout root;
    public final ImageView icon;
    public final TextView subtitle;
    public final LinearLayout textContainer;
    public final TextView title;

    private NavigationMenuLinkBinding(LinearLayout root, ImageView icon, TextView subtitle, LinearLayout textContainer, TextView title) {
        this.root = root;
        this.icon = icon;
        this.subtitle = subtitle;
        this.textContainer = textContainer;
        this.title = title;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static NavigationMenuLinkBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Attach stays false so bind receives the inflated root, not the parent. The view is added
        // afterwards only when asked, which needs a non-null parent.
        View root = inflater.inflate(R.layout.navigation_menu_link_view_model, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static NavigationMenuLinkBinding bind(View rootView) {
        // Lookups run in the order icon, subtitle, text_container, title. id is reassigned before
        // each one, so a failure names the first id that finds no view.
        int id = R.id.icon;
        ImageView icon = ViewBindings.findChildViewById(rootView, id);
        if (icon != null) {
            id = R.id.subtitle;
            TextView subtitle = ViewBindings.findChildViewById(rootView, id);
            if (subtitle != null) {
                id = R.id.text_container;
                LinearLayout textContainer = ViewBindings.findChildViewById(rootView, id);
                if (textContainer != null) {
                    id = R.id.title;
                    TextView title = ViewBindings.findChildViewById(rootView, id);
                    if (title != null) {
                        // Reached only after all four views are found. The cast assumes the
                        // layout's root is a LinearLayout.
                        return new NavigationMenuLinkBinding((LinearLayout) rootView, icon, subtitle, textContainer, title);
                    }
                }
            }
        }
        // Any failed lookup ends here. getResourceName turns the int id into its full resource
        // name, and the error is a NullPointerException carrying that name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
