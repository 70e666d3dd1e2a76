package app.ui.binding;

import android.widget.TextView;

import androidx.lifecycle.ViewModel;

import app.databinding.MenuFooterBinding;
import app.ui.viewmodel.ViewModelBinder;
import app.ui.viewmodel.ViewModelBindingsKt;

/**
 * Applies the footer view model to its single TextView.
 */
public final class MenuFooterViewBinder implements ViewModelBinder {
    @Override
    public final void bind(E4.D_2 coroutineScope, C0.a_2 viewBinding, ViewModel boundViewModel) {
        final MenuFooterBinding binding = (MenuFooterBinding) viewBinding;
        final MenuFooterViewModel viewModel = (MenuFooterViewModel) boundViewModel;
        v4.k_2.e(coroutineScope, "coroutineScope");
        v4.k_2.e(binding, "binding");
        v4.k_2.e(viewModel, "viewModel");

        final TextView textView = binding.footerText;
        textView.setBackgroundColor(viewModel.theme.backgroundColor);
        textView.setText(viewModel.text);
        textView.setTextColor(viewModel.textColor);
        // Clickable only when a siteUrl exists. The click collector below is attached either way
        // and does nothing for footers without a usable siteUrl.
        textView.setClickable(viewModel.hasLink);

        ViewModelBindingsKt.collectClicks(ViewModelBindingsKt.clicks(textView), coroutineScope, new MenuFooterLinkCollector(viewModel, null));
    }

    @Override
    public final q6.a_2 c() {
        return r6.a_2.a_3.a();
    }
}
