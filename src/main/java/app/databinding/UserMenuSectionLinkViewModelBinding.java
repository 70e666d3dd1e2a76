/*
 * Holds the views of one user-menu link row in public final fields: the LinearLayout root that
 * getRoot returns, a second LinearLayout for the link itself, the label and subtitle TextViews, an
 * icon ImageView with its own container, and a separator View. The constructor stores the seven
 * views as given. Finding them in an inflated layout is the job of
 * UserMenuSectionLinkInflater.inflater, which inflate calls.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import app.usermenu.UserMenuSectionLinkInflater;

/**
 * View binding of R.layout.user_menu_section_link_view_model.
 */
public final class UserMenuSectionLinkViewModelBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final LinearLayout userMenuSectionLinkIconContainer;
    public final TextView userMenuSectionLinkSubtitle;
    public final TextView userMenuSectionLinkLabel;
    public final LinearLayout userMenuSectionLink;
    public final View userMenuSectionLinkSeparator;
    public final ImageView userMenuSectionLinkIcon;

    public UserMenuSectionLinkViewModelBinding(LinearLayout rootView, LinearLayout userMenuSectionLinkIconContainer,
            TextView userMenuSectionLinkSubtitle, TextView userMenuSectionLinkLabel, LinearLayout userMenuSectionLink,
            View userMenuSectionLinkSeparator, ImageView userMenuSectionLinkIcon) {
        this.rootView = rootView;
        this.userMenuSectionLinkIconContainer = userMenuSectionLinkIconContainer;
        this.userMenuSectionLinkSubtitle = userMenuSectionLinkSubtitle;
        this.userMenuSectionLinkLabel = userMenuSectionLinkLabel;
        this.userMenuSectionLink = userMenuSectionLink;
        this.userMenuSectionLinkSeparator = userMenuSectionLinkSeparator;
        this.userMenuSectionLinkIcon = userMenuSectionLinkIcon;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static UserMenuSectionLinkViewModelBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // All three arguments go to the shared inflater unchanged, so attaching to parent is its
        // decision. Its result is cast, and anything but this class throws ClassCastException.
        return (UserMenuSectionLinkViewModelBinding) UserMenuSectionLinkInflater.inflater.invoke(inflater, parent, attachToParent);
    }
}
