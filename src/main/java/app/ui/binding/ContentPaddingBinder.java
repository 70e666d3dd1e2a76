package app.ui.binding;

import android.view.View;

import app.databinding.ScreenBinding;

@n4.e_2(c = "welbemex.kurogo.content.viewmodel.ScreenViewModelBinder$bind$12", f = "ScreenViewModelBinder.kt", l = {}, m = "invokeSuspend")
public final class ContentPaddingBinder extends n4.g_2 implements u4.p_2 {
    public Object value;
    public final ScreenBinding binding;

    public ContentPaddingBinder(ScreenBinding binding, l4.e_2 continuation) {
        super(2, continuation);
        this.binding = binding;
    }

    @Override
    public final l4.e_2 create(Object value, l4.e_2 completion) {
        ContentPaddingBinder binder = new ContentPaddingBinder(binding, completion);
        binder.value = value;
        return binder;
    }

    @Override
    public final Object f(Object pair, Object continuation) {
        return ((ContentPaddingBinder) create((h4.f_2) pair, (l4.e_2) continuation)).invokeSuspend(h4.l_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        h4.h_2.b(result);
        h4.f_2 pair = (h4.f_2) value;
        boolean visible = ((Boolean) pair.b).booleanValue();
        G.d_2 insets = (G.d_2) pair.c;
        int padTop = visible ? 0 : insets.b;
        View view = binding.contentFrame;
        v4.k_2.d(view, "contentFrame");
        view.setPadding(view.getPaddingLeft(), padTop, view.getPaddingRight(), view.getPaddingBottom());
        return h4.l_2.a;
    }
}
