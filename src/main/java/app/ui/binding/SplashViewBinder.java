/*
 * Binds a splash screen's views to a SplashViewModel. It first starts a collector that keeps the
 * root's bottom padding in step with window insets. Then, once per bind, it derives from the
 * splash type whether a message shows and whether the animated background runs. AppLock shows
 * neither, Login shows a string resource with the animation, and Default shows only the animation.
 * Any other type throws.
 */
package app.ui.binding;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModel;
import androidx.viewbinding.ViewBinding;

import binders.ViewModelBinder;
import binders.ViewModelBindingsKt;
import databinding.SplashBinding;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.Flow;
import org.koin.core.Koin;
import org.koin.core.component.KoinComponent;
import viewinsets.ViewInsets;

public final class SplashViewBinder implements ViewModelBinder {
    @Override
    public final void bind(CoroutineScope coroutineScope, ViewBinding binding, ViewModel viewModel) {
        Pair result;
        SplashBinding splashBinding = (SplashBinding) binding;
        SplashViewModel splashViewModel = (SplashViewModel) viewModel;
        Intrinsics.checkNotNullParameter(coroutineScope, "coroutineScope");
        Intrinsics.checkNotNullParameter(splashBinding, "binding");
        View backgroundView = splashBinding.background;
        TextView messageView = splashBinding.message;
        Intrinsics.checkNotNullParameter(splashViewModel, "viewModel");
        ConstraintLayout root = splashBinding.root;
        Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
        Flow owner = ViewInsets.insetsFlow(root);
        // Inset updates keep arriving through this collector in coroutineScope after bind returns;
        // the rest of this method runs once.
        ViewModelBindingsKt.collectOn(owner, coroutineScope, new SplashPaddingCoroutine(splashBinding, null));
        Context context = root.getContext();
        SplashType type = splashViewModel.type;
        // Pairs the optional message with whether the background animation is shown.
        if (Intrinsics.areEqual(type, SplashType.AppLockType.INSTANCE)) {
            Boolean shown = false;
            result = new Pair<String, Boolean>(null, shown);
        } else if (Intrinsics.areEqual(type, SplashType.LoginSplashType.INSTANCE)) {
            // The message is a string resource, fetched only in the Login branch.
            String text = context.getString(2131886275);
            Boolean shown = true;
            result = new Pair<String, Boolean>(text, shown);
        } else {
            // Any SplashType other than the three singletons ends here with
            // NoWhenBranchMatchedException.
            if (!Intrinsics.areEqual(type, SplashType.DefaultSplashType.INSTANCE)) {
                throw new NoWhenBranchMatchedException();
            }
            Boolean shown = true;
            result = new Pair<String, Boolean>(null, shown);
        }
        String text = (String) result.getFirst();
        boolean visible = (Boolean) result.getSecond();
        messageView.setText(text);
        // 0 and 8 are View.VISIBLE and View.GONE, so a null message collapses the view instead of
        // leaving empty space.
        messageView.setVisibility(text != null ? 0 : 8);
        Drawable background = backgroundView.getBackground();
        // If the background is not an AnimationDrawable, start and stop are skipped and only
        // visibility changes.
        AnimationDrawable animationDrawable = background instanceof AnimationDrawable ? (AnimationDrawable) background : null;
        if (animationDrawable != null) {
            if (visible) {
                animationDrawable.start();
            } else {
                // The hidden path stops any animation that may still be running.
                animationDrawable.stop();
            }
        }
        // The same flag drives visibility: AppLock hides the background, while Login and Default
        // show it.
        backgroundView.setVisibility(visible ? 0 : 8);
    }

    @Override
    public final Koin getKoin() {
        return KoinComponent.DefaultImpls.getKoin(this);
    }
}
