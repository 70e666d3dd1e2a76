package app.ui.binding;

import android.view.View;

import app.databinding.ScreenBinding;

@n4.e_2(c = "welbemex.kurogo.content.viewmodel.ScreenViewModelBinder$bind$5", f = "ScreenViewModelBinder.kt", l = {}, m = "invokeSuspend")
public final class RootPaddingBinder extends n4.g_2 implements u4.p_2 {
    public Object value;
    public final ScreenBinding binding;

    public RootPaddingBinder(ScreenBinding binding, l4.e_2 continuation) {
        super(2, continuation);
        this.binding = binding;
    }

    @Override
    public final l4.e_2 create(Object value, l4.e_2 completion) {
        RootPaddingBinder binder = new RootPaddingBinder(binding, completion);
        binder.value = value;
        return binder;
    }

    @Override
    public final Object f(Object pair, Object continuation) {
        return ((RootPaddingBinder) create((h4.f_2) pair, (l4.e_2) continuation)).invokeSuspend(h4.l_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        h4.h_2.b(result);
        h4.f_2 pair = (h4.f_2) value;
        boolean visible = ((Boolean) pair.b).booleanValue();
        G.d_2 insets = (G.d_2) pair.c;
        ScreenBinding screenBinding = binding;
        if (visible) {
            View view = screenBinding.root;
            v4.k_2.d(view, "getRoot(...)");
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), 0);
        } else {
            View view2 = screenBinding.root;
            v4.k_2.d(view2, "getRoot(...)");
            view2.setPadding(view2.getPaddingLeft(), view2.getPaddingTop(), view2.getPaddingRight(), insets.d);
        }
        return h4.l_2.a;
    }
}
