package app.usermenu;

import E4.D_2;

import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModel;
import androidx.viewbinding.ViewBinding;

import app.binding.ViewModelBinder;
import app.databinding.UserMenuSectionHeadingViewModelBinding;
import app.style.TextStyle;
import app.style.UserMenuStyle;
import app.ui.StyleExtensions;

public final class UserMenuSectionHeadingViewModelBinder implements ViewModelBinder {
    @Override
    public final void bind(D_2 coroutineScope, ViewBinding binding, ViewModel viewModel) {
        UserMenuSectionHeadingViewModelBinding headingBinding = (UserMenuSectionHeadingViewModelBinding) binding;
        UserMenuSectionHeadingViewModel headingViewModel = (UserMenuSectionHeadingViewModel) viewModel;
        View userMenuSectionHeadingSpacer = headingBinding.userMenuSectionHeadingSpacer;
        TextView userMenuSectionHeading = headingBinding.userMenuSectionHeading;
        String title = headingViewModel.title;
        UserMenuStyle heading = headingViewModel.heading;
        // Without a style, the views keep their existing colours and text style; only the text and
        // visibility are set.
        if (heading != null) {
            TextStyle titleTextStyle = heading.titleTextStyle;
            int headingBackgroundColor = heading.headingBackgroundColor;
            userMenuSectionHeadingSpacer.setBackgroundColor(headingBackgroundColor);
            // The style's spaceBefore becomes the spacer's minimum height.
            userMenuSectionHeadingSpacer.setMinimumHeight(titleTextStyle.spaceBefore);
            userMenuSectionHeading.setTextColor(heading.textColor);
            StyleExtensions.applyTextStyle(userMenuSectionHeading, titleTextStyle);
            userMenuSectionHeading.setBackgroundColor(headingBackgroundColor);
        }
        // A null title hides both the spacer and the heading, so no empty gap is left.
        userMenuSectionHeadingSpacer.setVisibility(title != null ? View.VISIBLE : View.GONE);
        userMenuSectionHeading.setText(title);
        userMenuSectionHeading.setVisibility(title != null ? View.VISIBLE : View.GONE);
    }

    @Override
    public final q6.a_2 c() {
        return r6.a_2.a_3.a();
    }
}
