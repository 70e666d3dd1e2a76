/*
 * Holds the views of a user-menu section heading in public final fields: the FrameLayout root that
 * getRoot returns, the heading TextView and a spacer View. The constructor only stores what it is
 * given and checks nothing for null. Building the views is left to inflate.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import app.usermenu.UserMenuSectionHeadingInflater;

/**
 * View binding of R.layout.user_menu_section_heading_view_model.
 */
public final class UserMenuSectionHeadingViewModelBinding implements ViewBinding {
    public final View userMenuSectionHeadingSpacer;
    public final FrameLayout rootView;
    public final TextView userMenuSectionHeading;

    public UserMenuSectionHeadingViewModelBinding(View userMenuSectionHeadingSpacer, FrameLayout rootView,
            TextView userMenuSectionHeading) {
        this.userMenuSectionHeadingSpacer = userMenuSectionHeadingSpacer;
        this.rootView = rootView;
        this.userMenuSectionHeading = userMenuSectionHeading;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static UserMenuSectionHeadingViewModelBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The shared inflater's result is cast here, so it must build this class or the call
        // throws ClassCastException.
        return (UserMenuSectionHeadingViewModelBinding) UserMenuSectionHeadingInflater.inflater.invoke(inflater, parent, attachToParent);
    }
}
