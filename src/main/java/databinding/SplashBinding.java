/*
 * Gives callers the splash layout's root, background and message as fields. inflate builds the
 * view tree, attaches it only on request and hands it to bind, which looks up both children before
 * building the binding.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

/**
 * View binding of R.layout.splash_view_model.
 */
public final class SplashBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final View background;
    public final TextView message;

    private SplashBinding(ConstraintLayout root, View background, TextView message) {
        this.root = root;
        this.background = background;
        this.message = message;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    public static SplashBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing false makes the inflater return the layout's own root instead of the parent, so
        // bind always gets that root and the addView below does any attaching.
        View root = inflater.inflate(R.layout.splash_view_model, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SplashBinding bind(View rootView) {
        int id = R.id.background;
        View background = ViewBindings.findChildViewById(rootView, id);
        if (background != null) {
            id = R.id.message;
            TextView message = ViewBindings.findChildViewById(rootView, id);
            if (message != null) {
                // The root must be a ConstraintLayout, or this cast throws ClassCastException.
                return new SplashBinding((ConstraintLayout) rootView, background, message);
            }
        }
        // id still names the view that was not found: the background's id if the first lookup
        // failed, the message's if the second did.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
