/*
 * Inflates the close user menu item layout and wraps its root TextView in a
 * CloseUserMenuViewModelBinding. It acts as a three-argument function reference to the binding's
 * inflate method, so binder code can call it with an inflater, a parent and an attach flag.
 */
package app.usermenu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.databinding.CloseUserMenuViewModelBinding;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

public final class CloseUserMenuInflater extends FunctionReferenceImpl implements Function3 {
  public static final CloseUserMenuInflater inflater = new CloseUserMenuInflater(3,
      CloseUserMenuViewModelBinding.class, "inflate",
      "inflate(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Z)Lapp/databinding/CloseUserMenuViewModelBinding;",
      0);

  public CloseUserMenuInflater(int arity, Class owner, String name, String signature, int flags) {
    super(arity, owner, name, signature, flags);
  }

  @Override
  public final Object invoke(Object obj, Object obj2, Object obj3) {
    LayoutInflater p0 = (LayoutInflater) obj;
    ViewGroup parent = (ViewGroup) obj2;
    boolean attachToParent = (Boolean) obj3;
    Intrinsics.checkNotNullParameter(p0, "p0");
    // Inflation never attaches here; the attach flag is applied by the addView below, so the root
    // is added to the parent at most once.
    View root = p0.inflate(2131492903, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    if (root == null) {
      throw new NullPointerException("rootView");
    }
    return new CloseUserMenuViewModelBinding((TextView) root);
  }
}
