/*
 * Binding for the browser control bar. Inflation is handed to InternalBrowserControlInflater, and
 * the constructor fills each icon field with the same object as its button.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import app.ui.binding.InternalBrowserControlInflater;

/**
 * View binding of the internal browser control bar (R.layout.internal_browser_control_view_model).
 * The icon fields are the four buttons themselves, seen as images for tinting.
 */
public final class InternalBrowserBinding implements ViewBinding {
    public final LinearLayout root;
    public final ImageButton backButton;
    public final ImageButton forwardButton;
    public final ImageButton externalBrowserButton;
    public final ImageButton refreshButton;
    public final ImageView backIcon;
    public final ImageView forwardIcon;
    public final ImageView externalIcon;
    public final ImageView refreshIcon;

    /**
     * Each icon field is the very same view as its button, so tinting backIcon changes backButton
     * and so on. There is no separate image view.
     */
    public InternalBrowserBinding(LinearLayout root, ImageButton backButton, ImageButton forwardButton,
            ImageButton externalBrowserButton, ImageButton refreshButton) {
        this.root = root;
        this.backButton = backButton;
        this.forwardButton = forwardButton;
        this.externalBrowserButton = externalBrowserButton;
        this.refreshButton = refreshButton;
        this.backIcon = backButton;
        this.forwardIcon = forwardButton;
        this.externalIcon = externalBrowserButton;
        this.refreshIcon = refreshButton;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static InternalBrowserBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The cast assumes InternalBrowserControlInflater.INFLATE returns this binding type; any
        // other type throws ClassCastException.
        return (InternalBrowserBinding) InternalBrowserControlInflater.INFLATE.invoke(inflater, parent, attachToParent);
    }
}
