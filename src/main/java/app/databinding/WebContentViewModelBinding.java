/*
 * Binds the layout that holds the web view's container and the browser control's container.
 * inflate adds the inflated root to parent itself when asked, then hands it to bind. bind builds
 * the binding only once both containers are found by id. The constructor is private, so bind is
 * the one way to get an instance.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

/**
 * View binding of R.layout.web_content_view_model: the web view's container and the internal browser control's container.
 */
public final class WebContentViewModelBinding implements ViewBinding {
    public final LinearLayout root;
    public final FrameLayout browserControlContainer;
    public final FrameLayout webViewContainer;

    private WebContentViewModelBinding(LinearLayout root, FrameLayout browserControlContainer, FrameLayout webViewContainer) {
        this.root = root;
        this.browserControlContainer = browserControlContainer;
        this.webViewContainer = webViewContainer;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static WebContentViewModelBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // With attachToRoot true, LayoutInflater would return parent rather than the inflated
        // layout, and bind needs the layout as its root. That is why attaching is done by hand
        // below.
        View root = inflater.inflate(R.layout.web_content_view_model, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static WebContentViewModelBinding bind(View rootView) {
        // id is set before each lookup so that after a failure it names the missing view: the
        // browser control container if the first lookup fails, the web view container if only the
        // second does.
        int id = R.id.browser_control_container;
        FrameLayout browserControlContainer = ViewBindings.findChildViewById(rootView, id);
        if (browserControlContainer != null) {
            id = R.id.web_view_container;
            FrameLayout webViewContainer = ViewBindings.findChildViewById(rootView, id);
            if (webViewContainer != null) {
                return new WebContentViewModelBinding((LinearLayout) rootView, browserControlContainer, webViewContainer);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
