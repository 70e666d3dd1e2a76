/*
 * Inflates the internal browser control layout and wraps it in an InternalBrowserBinding that
 * holds four ImageButtons. INFLATE is the shared instance that ContentBinder passes to
 * inflateChild. invoke inflates without attaching, attaches by hand when asked, then looks up each
 * button in turn and throws with the name of the first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBindings;

import app.databinding.InternalBrowserBinding;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

public final class InternalBrowserControlInflater extends FunctionReferenceImpl implements Function3 {

    /**
     * Arity 3 matches invoke's three arguments: the inflater, the parent and the attach flag.
     */
    public static final InternalBrowserControlInflater INFLATE = new InternalBrowserControlInflater(3, InternalBrowserBinding.class, "inflate", "inflate(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Z)Lmodolabs/kurogo/databinding/InternalBrowserControlViewModelBinding;", 0);

    public InternalBrowserControlInflater(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }

    @Override
    public final Object invoke(Object inflaterArg, Object parentArg, Object attachArg) {

        Intrinsics.checkNotNullParameter((LayoutInflater) inflaterArg, "p0");
        LayoutInflater inflater = (LayoutInflater) inflaterArg;
        ViewGroup viewGroup = (ViewGroup) parentArg;

        boolean attachToParent = (boolean) (Boolean) attachArg;
        // Inflating with attachToRoot false always returns the layout's own root, so root is the
        // inflated view whatever the flag says.
        View root = inflater.inflate(2131492931, viewGroup, false);
        if (attachToParent) {
            // Passing the parent to inflate while attaching by hand means the root still gets
            // layout params generated by that parent.
            viewGroup.addView(root);
        }

        // Remembers the id of the first missing child for the error message
        int missingId = 2131296495;
        // Buttons are looked up in a fixed order: back, forward, external browser, refresh.
        // Example: if back and forward exist but the external browser button does not, missingId
        // holds the third id when the chain falls through.
        ImageButton backButton = ViewBindings.findChildViewById(root, 2131296495);
        if (backButton != null) {
            missingId = 2131296496;
            ImageButton forwardButton = ViewBindings.findChildViewById(root, 2131296496);
            if (forwardButton != null) {
                missingId = 2131296497;
                ImageButton externalBrowserButton = ViewBindings.findChildViewById(root, 2131296497);
                if (externalBrowserButton != null) {
                    missingId = 2131296498;
                    ImageButton refreshButton = ViewBindings.findChildViewById(root, 2131296498);
                    if (refreshButton != null) {
                        // root is cast to LinearLayout, so a layout with a different root type
                        // throws ClassCastException here.
                        return new InternalBrowserBinding((LinearLayout) root, backButton, forwardButton, externalBrowserButton, refreshButton);
                    }
                }
            }
        }
        String resourceName = root.getResources().getResourceName(missingId);
        // If the id has no resource name, getResourceName throws Resources.NotFoundException in
        // place of this NullPointerException.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

}
