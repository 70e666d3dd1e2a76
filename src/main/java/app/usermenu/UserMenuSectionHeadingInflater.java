/*
 * Inflates the user menu section heading layout and builds a
 * UserMenuSectionHeadingViewModelBinding from its FrameLayout root, its spacer view and its
 * heading TextView. It acts as a three-argument function reference to the binding's inflate,
 * taking an inflater, a parent and an attach flag. It throws if either child is absent.
 */
package app.usermenu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import app.databinding.UserMenuSectionHeadingViewModelBinding;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

public final class UserMenuSectionHeadingInflater extends FunctionReferenceImpl implements Function3 {
  public static final UserMenuSectionHeadingInflater inflater = new UserMenuSectionHeadingInflater(3,
      UserMenuSectionHeadingViewModelBinding.class, "inflate",
      "inflate(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Z)Lapp/databinding/UserMenuSectionHeadingViewModelBinding;",
      0);

  public UserMenuSectionHeadingInflater(int arity, Class owner, String name, String signature, int flags) {
    super(arity, owner, name, signature, flags);
  }

  @Override
  public final Object invoke(Object obj, Object obj2, Object obj3) {
    LayoutInflater p0 = (LayoutInflater) obj;
    ViewGroup parent = (ViewGroup) obj2;
    boolean attachToParent = (Boolean) obj3;
    Intrinsics.checkNotNullParameter(p0, "p0");
    View root = p0.inflate(2131493032, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // missingId always holds the id being looked up, so a failed lookup reports that view. For
    // example, a found spacer with a missing heading reports the heading's id.
    int missingId = 2131296794;
    View spacer = ViewBindings.findChildViewById(root, 2131296794);
    if (spacer != null) {
      missingId = 2131296795;
      TextView heading = (TextView) ViewBindings.findChildViewById(root, 2131296795);
      if (heading != null) {
        return new UserMenuSectionHeadingViewModelBinding(spacer, (FrameLayout) root, heading);
      }
    }
    // getResourceName gives the package, type and entry name of the id, which makes the message
    // readable.
    String resourceName = root.getResources().getResourceName(missingId);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
