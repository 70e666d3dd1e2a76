/*
 * Binds the activity's screen layout to typed fields, so callers reach the toolbar, content
 * frames, bottom bar, menus and indicators without repeated lookups. inflate builds the tree and
 * hands it to bind. bind finds each required child by id in a fixed order and builds the binding
 * only when all fourteen are present. Otherwise it throws, naming the id held at the failing
 * check. The fields are final and set once in the private constructor, so a binding always
 * reflects one inflated tree.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

/**
 * View binding of the activity's screen layout (R.layout.screen).
 */
public final class ScreenBinding implements ViewBinding {
    /**
     * Cast from the inflated root in bind, so the layout's root must be a ConstraintLayout.
     */
    public final ConstraintLayout root;
    public final FrameLayout bottomBar;
    public final FrameLayout connectivityMessageContainer;
    public final FrameLayout contentFrame;
    public final FrameLayout fullScreenContainer;
    public final ProgressBar loadingIndicator;
    public final FrameLayout navigationMenu;
    public final FrameLayout splashContainer;
    public final LinearLayout toolbar;
    public final Button toolbarBackButton;
    public final ImageView toolbarImage;
    public final Button toolbarNavigationMenuButton;
    public final TextView toolbarTitle;
    public final ImageButton toolbarUserMenuButton;
    public final TextView toolbarUserMenuBadge;

    /**
     * Parameter order differs from field order: connectivityMessageContainer comes last, after the
     * badge, matching the single call in bind.
     */
    private ScreenBinding(ConstraintLayout root, FrameLayout bottomBar, FrameLayout contentFrame,
            FrameLayout fullScreenContainer, ProgressBar loadingIndicator, FrameLayout navigationMenu, FrameLayout splashContainer,
            LinearLayout toolbar, Button toolbarBackButton, ImageView toolbarImage, Button toolbarNavigationMenuButton,
            TextView toolbarTitle, ImageButton toolbarUserMenuButton, TextView toolbarUserMenuBadge,
            FrameLayout connectivityMessageContainer) {
        this.root = root;
        this.connectivityMessageContainer = connectivityMessageContainer;
        this.bottomBar = bottomBar;
        this.contentFrame = contentFrame;
        this.fullScreenContainer = fullScreenContainer;
        this.loadingIndicator = loadingIndicator;
        this.navigationMenu = navigationMenu;
        this.splashContainer = splashContainer;
        this.toolbar = toolbar;
        this.toolbarBackButton = toolbarBackButton;
        this.toolbarImage = toolbarImage;
        this.toolbarNavigationMenuButton = toolbarNavigationMenuButton;
        this.toolbarTitle = toolbarTitle;
        this.toolbarUserMenuButton = toolbarUserMenuButton;
        this.toolbarUserMenuBadge = toolbarUserMenuBadge;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * With a null parent nothing is attached, and the root has no parent to produce its layout
     * params.
     */
    public static ScreenBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ScreenBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Attach stays false so bind receives the inflated root itself. With true, inflate would
        // return the parent instead.
        View root = inflater.inflate(R.layout.screen, parent, false);
        if (attachToParent) {
            // parent must be non-null whenever attachToParent is true, or this throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    public static ScreenBinding bind(View rootView) {
        // id is reassigned before each lookup so the exception below names the id of the failed
        // check. The first six views are checked one by one, in this order.
        int id = R.id.bottom_bar;
        FrameLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
        if (bottomBar != null) {
            id = R.id.content_frame;
            FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
            if (contentFrame != null) {
                id = R.id.full_screen_container;
                FrameLayout fullScreenContainer = ViewBindings.findChildViewById(rootView, id);
                if (fullScreenContainer != null) {
                    id = R.id.loading_indicator;
                    ProgressBar loadingIndicator = ViewBindings.findChildViewById(rootView, id);
                    if (loadingIndicator != null) {
                        id = R.id.splash_container;
                        FrameLayout splashContainer = ViewBindings.findChildViewById(rootView, id);
                        if (splashContainer != null) {
                            id = R.id.toolbar;
                            LinearLayout toolbar = ViewBindings.findChildViewById(rootView, id);
                            if (toolbar != null) {
                                id = R.id.toolbar_back_button;
                                // The back button and the image are looked up together and checked
                                // in one condition, as are the user-menu pair and the final three
                                // views.
                                Button toolbarBackButton = ViewBindings.findChildViewById(rootView, id);
                                id = R.id.toolbar_image;
                                ImageView toolbarImage = ViewBindings.findChildViewById(rootView, id);
                                if (toolbarBackButton != null && toolbarImage != null) {
                                    id = R.id.toolbar_title;
                                    TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
                                    if (toolbarTitle != null) {
                                        id = R.id.toolbar_user_menu_button;
                                        ImageButton toolbarUserMenuButton = ViewBindings.findChildViewById(rootView, id);
                                        id = R.id.toolbar_user_menu_badge;
                                        TextView toolbarUserMenuBadge = ViewBindings.findChildViewById(rootView, id);
                                        if (toolbarUserMenuButton != null && toolbarUserMenuBadge != null) {
                                            id = R.id.toolbar_navigation_menu_button;
                                            Button toolbarNavigationMenuButton = ViewBindings.findChildViewById(rootView, id);
                                            id = R.id.navigation_menu;
                                            FrameLayout navigationMenu = ViewBindings.findChildViewById(rootView, id);
                                            id = R.id.connectivity_message_container;
                                            FrameLayout connectivityMessageContainer = ViewBindings.findChildViewById(rootView, id);
                                            if (toolbarNavigationMenuButton != null && navigationMenu != null && connectivityMessageContainer != null) {
                                                // Building happens only here, after every lookup
                                                // above has found its view.
                                                return new ScreenBinding((ConstraintLayout) rootView, bottomBar, contentFrame,
                                                        fullScreenContainer, loadingIndicator, navigationMenu, splashContainer, toolbar,
                                                        toolbarBackButton, toolbarImage, toolbarNavigationMenuButton, toolbarTitle,
                                                        toolbarUserMenuButton, toolbarUserMenuBadge, connectivityMessageContainer);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached from any failed check. getResourceName turns the int id into its full resource
        // name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view is reported as a NullPointerException, with the missing id's resource
        // name in its message.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
