package app.ui.binding;

import android.widget.ImageButton;

/**
 * Applies each emitted Boolean to the button's enabled state. Each value is stored in a new
 * instance made by create before invokeSuspend runs, so the instance handed to bind never holds a
 * value itself.
 */
@n4.e_2(c = "welbemex.kurogo.content.viewmodel.InternalBrowserControlViewModelBinder$bind$6$1", f = "InternalBrowserControlViewModelBinder.kt", l = {}, m = "invokeSuspend")
public final class BrowserControlEnabledCollector extends n4.g_2 implements u4.p_2 {

    public Object enabled;
    public final ImageButton button;

    public BrowserControlEnabledCollector(ImageButton imageButton, l4.e_2<? super BrowserControlEnabledCollector> continuation) {
        super(2, (l4.e_2) continuation);
        this.button = imageButton;
    }

    @Override
    public final l4.e_2<h4.l_2> create(Object value, l4.e_2<?> continuation) {
        BrowserControlEnabledCollector collector = new BrowserControlEnabledCollector(button, (l4.e_2) continuation);
        collector.enabled = value;
        return (l4.e_2<h4.l_2>) (l4.e_2) collector;
    }

    @Override
    public final Object f(Object value, Object continuation) {
        BrowserControlEnabledCollector collector = (BrowserControlEnabledCollector) (Object)
                create((Boolean) value, (l4.e_2) continuation);
        h4.l_2 unit = h4.l_2.a;
        return collector.invokeSuspend(unit);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        h4.h_2.b(result);
        // enabled is set only by create; calling invokeSuspend on an instance not made by create
        // reads null here and fails when unboxed.
        Boolean value = (Boolean) enabled;
        v4.k_2.b(value);
        boolean booleanValue = value;
        button.setEnabled(booleanValue);
        return h4.l_2.a;
    }

}
