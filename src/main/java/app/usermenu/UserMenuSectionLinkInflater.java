/*
 * Inflates the user menu section link layout and builds a UserMenuSectionLinkViewModelBinding from
 * its LinearLayout root and six required children: the icon container, subtitle, label, link row,
 * separator and icon. It acts as a three-argument function reference to the binding's inflate,
 * taking an inflater, a parent and an attach flag. It throws a NullPointerException naming the
 * first child it cannot find.
 */
package app.usermenu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import app.databinding.UserMenuSectionLinkViewModelBinding;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

public final class UserMenuSectionLinkInflater extends FunctionReferenceImpl implements Function3 {
  public static final UserMenuSectionLinkInflater inflater = new UserMenuSectionLinkInflater(3,
      UserMenuSectionLinkViewModelBinding.class, "inflate",
      "inflate(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Z)Lapp/databinding/UserMenuSectionLinkViewModelBinding;",
      0);

  public UserMenuSectionLinkInflater(int arity, Class owner, String name, String signature, int flags) {
    super(arity, owner, name, signature, flags);
  }

  @Override
  public final Object invoke(Object obj, Object obj2, Object obj3) {
    LayoutInflater p0 = (LayoutInflater) obj;
    ViewGroup parent = (ViewGroup) obj2;
    boolean attachToParent = (Boolean) obj3;
    Intrinsics.checkNotNullParameter(p0, "p0");
    // Inflation never attaches here; the flag is applied by the addView below, so the root joins
    // the parent at most once.
    View root = p0.inflate(2131493033, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // missingId is set to each id just before its lookup, and the checks run in a fixed order, so
    // only the first absent child is reported. For example, a missing label with the icon
    // container and subtitle present reports the label's id.
    int missingId = 2131296583;
    LinearLayout iconContainer = (LinearLayout) ViewBindings.findChildViewById(root, 2131296583);
    if (iconContainer != null) {
      missingId = 2131296600;
      TextView subtitle = (TextView) ViewBindings.findChildViewById(root, 2131296600);
      if (subtitle != null) {
        missingId = 2131296601;
        TextView label = (TextView) ViewBindings.findChildViewById(root, 2131296601);
        if (label != null) {
          missingId = 2131296796;
          LinearLayout link = (LinearLayout) ViewBindings.findChildViewById(root, 2131296796);
          if (link != null) {
            missingId = 2131296797;
            View separator = ViewBindings.findChildViewById(root, 2131296797);
            if (separator != null) {
              missingId = 2131296798;
              ImageView icon = (ImageView) ViewBindings.findChildViewById(root, 2131296798);
              if (icon != null) {
                return new UserMenuSectionLinkViewModelBinding((LinearLayout) root, iconContainer, subtitle, label,
                    link, separator, icon);
              }
            }
          }
        }
      }
    }
    String resourceName = root.getResources().getResourceName(missingId);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
