/*
 * Binding whose root is the close item's TextView. Inflation is left to CloseUserMenuInflater and
 * not done here.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import app.usermenu.CloseUserMenuInflater;

/**
 * View binding of R.layout.close_user_menu_view_model, whose root is the close item's TextView.
 */
public final class CloseUserMenuViewModelBinding implements ViewBinding {
    public final TextView rootView;

    public CloseUserMenuViewModelBinding(TextView rootView) {
        this.rootView = rootView;
    }

    @Override
    public TextView getRoot() {
        return rootView;
    }

    public static CloseUserMenuViewModelBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The cast assumes the inflater function returns this binding type; any other type throws
        // ClassCastException.
        return (CloseUserMenuViewModelBinding) CloseUserMenuInflater.inflater.invoke(inflater, parent, attachToParent);
    }
}
