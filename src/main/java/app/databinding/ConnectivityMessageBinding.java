/*
 * Binds the offline banner's layout to typed fields. inflate builds the view tree, and bind looks
 * up the busy indicator and the message text, throwing at once if either is absent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

/**
 * View binding of R.layout.connectivity_message, the offline banner.
 */
public final class ConnectivityMessageBinding implements ViewBinding {
    public final LinearLayout root;
    public final ProgressBar busyBox;
    public final TextView messageText;

    private ConnectivityMessageBinding(LinearLayout root, ProgressBar busyBox, TextView messageText) {
        this.root = root;
        this.busyBox = busyBox;
        this.messageText = messageText;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static ConnectivityMessageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating against the parent with attach false still gives the root layout params. The
        // view is then added by hand, and only when asked.
        View root = inflater.inflate(R.layout.connectivity_message, parent, false);
        if (attachToParent) {
            // parent must be non-null whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    public static ConnectivityMessageBinding bind(View rootView) {
        // id always holds the id being looked up, so the exception below names the first view that
        // is missing.
        int id = R.id.busy_box;
        ProgressBar busyBox = ViewBindings.findChildViewById(rootView, id);
        if (busyBox != null) {
            id = R.id.message_text;
            TextView messageText = ViewBindings.findChildViewById(rootView, id);
            if (messageText != null) {
                // The cast assumes the layout's root is a LinearLayout.
                return new ConnectivityMessageBinding((LinearLayout) rootView, busyBox, messageText);
            }
        }
        // Reached only when a lookup found nothing. getResourceName turns the int id into its full
        // resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
