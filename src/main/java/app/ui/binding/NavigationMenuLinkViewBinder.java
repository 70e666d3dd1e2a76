/*
 * Binds one navigation menu row. It attaches a click collector to the row root, fills in title,
 * subtitle and icon, then styles everything from the MenuTheme. The icon URL comes from
 * viewModel.resolveUrl, which parses it again on each call. That result decides whether the icon
 * shows, what ImageLoader receives and which layout style the text container gets.
 */
package app.ui.binding;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModel;
import androidx.viewbinding.ViewBinding;

import app.databinding.NavigationMenuLinkBinding;
import app.images.ImageLoader;
import app.theme.LayoutStyle;
import app.theme.MenuTheme;
import app.ui.style.ViewStyles;
import app.ui.viewmodel.ViewModelBinder;
import app.ui.viewmodel.ViewModelBindingsKt;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;
import org.koin.core.Koin;
import org.koin.core.component.KoinComponent;

public final class NavigationMenuLinkViewBinder implements ViewModelBinder {
    @Override
    public final void bind(CoroutineScope coroutineScope, ViewBinding viewBinding, ViewModel boundViewModel) {
        final NavigationMenuLinkBinding binding = (NavigationMenuLinkBinding) viewBinding;
        final NavigationMenuLinkViewModel viewModel = (NavigationMenuLinkViewModel) boundViewModel;
        final ImageView imageView;

        Intrinsics.checkNotNullParameter(coroutineScope, "coroutineScope");
        Intrinsics.checkNotNullParameter(binding, "binding");
        imageView = binding.icon;

        Intrinsics.checkNotNullParameter(viewModel, "viewModel");

        final View root = binding.root;
        Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
        // Clicks anywhere on the row root go to NavigationMenuLinkCollector, which calls onClick
        // only when the resolved link is non-null.
        ViewModelBindingsKt.collectClicks(
                ViewModelBindingsKt.clicks(root),
                coroutineScope,
                new NavigationMenuLinkCollector(viewModel, null));
        final TextView textView = binding.title;
        textView.setText(viewModel.title);
        final TextView textView2 = binding.subtitle;
        final String subtitle = viewModel.subtitle;
        textView2.setText(subtitle);
        // A null subtitle hides the view with GONE, so it takes no space; an empty string still
        // shows it.
        textView2.setVisibility(subtitle != null ? View.VISIBLE : View.GONE);
        // The icon shows only when iconUrl resolves. ImageLoader is still called below, with a
        // null URL when it does not.
        imageView.setVisibility(viewModel.resolveUrl() != null ? View.VISIBLE : View.GONE);
        imageView.setContentDescription(viewModel.contentDescription);
        ImageLoader.loadInto(imageView, viewModel.resolveUrl(), 28);

        final MenuTheme theme = viewModel.theme;
        root.setBackgroundColor(theme.backgroundColor);
        final int pressColor = theme.titlePressedColor;
        int defaultColor = theme.titleColor;
        // colors and statesArray are matched by index. The pressed state maps to
        // titlePressedColor, and the empty state set, which matches any state, maps to titleColor.
        // ColorStateList uses the first entry that matches, so the empty set must stay last or the
        // pressed color would never show.
        int[] colors = {pressColor, defaultColor};
        final int[] colors2 = {android.R.attr.state_pressed};
        final int[] colors3 = {};
        final int[][] statesArray = {colors2, colors3};
        ColorStateList colorStateList = new ColorStateList(statesArray, colors);
        textView.setTextColor(colorStateList);
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so titleTextSize and subtitleTextSize are taken as
        // raw pixels.
        textView.setTextSize(0, theme.titleTextSize);
        textView2.setTextColor(theme.subtitleColor);
        textView2.setTextSize(0, theme.subtitleTextSize);
        final String resolvedUrl = viewModel.resolveUrl();
        final boolean hasResolvedUrl = resolvedUrl != null;
        // Example: a row whose icon URL parses gives its text container theme.iconStyle; a row
        // without one gets theme.plainStyle.
        final LayoutStyle imageSource = hasResolvedUrl ? theme.iconStyle : theme.plainStyle;
        ViewStyles.apply(binding.textContainer, imageSource);
    }

    @Override
    public final Koin getKoin() {
        return KoinComponent.DefaultImpls.getKoin(this);
    }
}
