/*
 * Applies each InternalBrowserTheme it receives to the browser control bar. It paints the root
 * background, then gives the back, forward, refresh and external icons each its own tint. All four
 * icons get one shared dark flag. The flag is true only when the theme's mode, lowercased, equals
 * "dark". As in the other bodies here, create copies the binding into a fresh instance that holds
 * the value, and invokeSuspend does all the work without suspending.
 */
package app.ui.binding;

import android.widget.ImageView;

import java.util.Locale;

import android.content.res.ColorStateList;
import app.databinding.InternalBrowserBinding;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import themes.InternalBrowserTheme;
import util.UiUtils;

@DebugMetadata(c = "welbemex.kurogo.content.viewmodel.InternalBrowserControlViewModelBinder$bind$1", f = "InternalBrowserControlViewModelBinder.kt", l = {}, m = "invokeSuspend")
public final class InternalBrowserThemeCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    // The theme passed to create. invokeSuspend casts it without a null check, so a null theme
    // throws on the first field read.
    public Object theme;
    public final InternalBrowserBinding binding;

    public InternalBrowserThemeCoroutine(InternalBrowserBinding binding, Continuation<? super InternalBrowserThemeCoroutine> completion) {
        super(2, (Continuation) completion);
        this.binding = binding;
    }

    @Override
    public final Continuation<Unit> create(Object theme, Continuation<?> completion) {
        InternalBrowserThemeCoroutine coroutine = new InternalBrowserThemeCoroutine(this.binding, (Continuation) completion);
        coroutine.theme = theme;
        return (Continuation<Unit>) (Continuation) coroutine;
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        return ((InternalBrowserThemeCoroutine) (Object) this.create((InternalBrowserTheme) value, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        String mode;
        boolean dark;
        ResultKt.throwOnFailure(result);
        InternalBrowserTheme theme = (InternalBrowserTheme) this.theme;
        InternalBrowserBinding binding = this.binding;
        binding.root.setBackgroundColor(theme.backgroundColor);
        String string = theme.mode;
        // A null mode stays null, compares unequal to "dark", and so gives light handling rather
        // than an error.
        if (string != null) {
            // Lowercasing with a fixed English locale keeps the result the same on any device
            // language. For example, "DARK" and "Dark" both become "dark" and set the flag.
            Locale ENGLISH = Locale.ENGLISH;
            Intrinsics.checkNotNullExpressionValue(ENGLISH, "ENGLISH");
            mode = string.toLowerCase(ENGLISH);
            Intrinsics.checkNotNullExpressionValue(mode, "toLowerCase(...)");
        } else {
            mode = null;
        }
        dark = Intrinsics.areEqual(mode, "dark");
        ImageView backIcon = binding.backIcon;
        // Each tint is wrapped as a single-color ColorStateList. The icon then receives the same
        // dark flag through UiUtils.applyDarkMode; the other three icons follow this pattern.
        backIcon.setImageTintList(ColorStateList.valueOf(theme.backTint));
        UiUtils.applyDarkMode(backIcon, dark);
        ImageView forwardIcon = binding.forwardIcon;
        forwardIcon.setImageTintList(ColorStateList.valueOf(theme.forwardTint));
        UiUtils.applyDarkMode(forwardIcon, dark);
        ImageView refreshIcon = binding.refreshIcon;
        refreshIcon.setImageTintList(ColorStateList.valueOf(theme.refreshTint));
        UiUtils.applyDarkMode(refreshIcon, dark);
        ImageView externalIcon = binding.externalIcon;
        externalIcon.setImageTintList(ColorStateList.valueOf(theme.externalTint));
        UiUtils.applyDarkMode(externalIcon, dark);
        return Unit.INSTANCE;
    }
}
