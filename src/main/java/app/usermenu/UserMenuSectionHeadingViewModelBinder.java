/*
 * Applies a section heading view model to its binding. When a style is present it colours the
 * spacer and the heading and sets the spacer's minimum height; then it shows or hides both views
 * depending on whether the title is null.
 */
package app.usermenu;

import kotlinx.coroutines.CoroutineScope;

import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModel;
import androidx.viewbinding.ViewBinding;

import app.binding.ViewModelBinder;
import app.databinding.UserMenuSectionHeadingViewModelBinding;
import app.style.TextStyle;
import app.style.UserMenuStyle;
import app.ui.StyleExtensions;

import org.koin.core.Koin;
import org.koin.core.component.KoinComponent;

public final class UserMenuSectionHeadingViewModelBinder implements ViewModelBinder {
    @Override
    public final void bind(CoroutineScope coroutineScope, ViewBinding binding, ViewModel viewModel) {
        UserMenuSectionHeadingViewModelBinding headingBinding = (UserMenuSectionHeadingViewModelBinding) binding;
        UserMenuSectionHeadingViewModel headingViewModel = (UserMenuSectionHeadingViewModel) viewModel;
        View userMenuSectionHeadingSpacer = headingBinding.userMenuSectionHeadingSpacer;
        TextView userMenuSectionHeading = headingBinding.userMenuSectionHeading;
        String title = headingViewModel.title;
        UserMenuStyle heading = headingViewModel.heading;
        if (heading != null) {
            TextStyle titleTextStyle = heading.titleTextStyle;
            int headingBackgroundColor = heading.headingBackgroundColor;
            userMenuSectionHeadingSpacer.setBackgroundColor(headingBackgroundColor);
            // The title style's spaceBefore becomes the spacer's minimum height, so it sets the
            // gap above the heading.
            userMenuSectionHeadingSpacer.setMinimumHeight(titleTextStyle.spaceBefore);
            userMenuSectionHeading.setTextColor(heading.textColor);
            // The explicit text colour is set before applyTextStyle, so anything that call sets on
            // the same view is applied last.
            StyleExtensions.applyTextStyle(userMenuSectionHeading, titleTextStyle);
            userMenuSectionHeading.setBackgroundColor(headingBackgroundColor);
        }
        // A null title hides both views; with no style, a title still shows with the layout's
        // default look.
        userMenuSectionHeadingSpacer.setVisibility(title != null ? View.VISIBLE : View.GONE);
        userMenuSectionHeading.setText(title);
        userMenuSectionHeading.setVisibility(title != null ? View.VISIBLE : View.GONE);
    }

    @Override
    public final Koin getKoin() {
        return KoinComponent.DefaultImpls.getKoin(this);
    }
}
