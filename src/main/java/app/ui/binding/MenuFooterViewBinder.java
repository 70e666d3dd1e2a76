/*
 * Applies a MenuFooterViewModel to the footer TextView once and attaches one click collector.
 * Every style value is read from fields fixed when the view model was built, so nothing here
 * follows later changes.
 */
package app.ui.binding;

import android.widget.TextView;

import androidx.lifecycle.ViewModel;
import androidx.viewbinding.ViewBinding;

import app.databinding.MenuFooterBinding;
import app.ui.viewmodel.ViewModelBinder;
import app.ui.viewmodel.ViewModelBindingsKt;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;
import org.koin.core.Koin;
import org.koin.core.component.KoinComponent;

public final class MenuFooterViewBinder implements ViewModelBinder {
    @Override
    public final void bind(CoroutineScope coroutineScope, ViewBinding viewBinding, ViewModel boundViewModel) {
        final MenuFooterBinding binding = (MenuFooterBinding) viewBinding;
        final MenuFooterViewModel viewModel = (MenuFooterViewModel) boundViewModel;
        Intrinsics.checkNotNullParameter(coroutineScope, "coroutineScope");
        Intrinsics.checkNotNullParameter(binding, "binding");
        Intrinsics.checkNotNullParameter(viewModel, "viewModel");

        final TextView textView = binding.footerText;
        // The background comes from the footer theme. The text color was already chosen by the
        // view model, either linkColor or textColor.
        textView.setBackgroundColor(viewModel.theme.backgroundColor);
        textView.setText(viewModel.text);
        textView.setTextColor(viewModel.textColor);
        // Clickability follows hasLink, which is true only when siteUrl is non-null.
        textView.setClickable(viewModel.hasLink);

        // The click collector is attached even when the text is not clickable.
        ViewModelBindingsKt.collectClicks(ViewModelBindingsKt.clicks(textView), coroutineScope, new MenuFooterLinkCollector(viewModel, null));
    }

    @Override
    public final Koin getKoin() {
        return KoinComponent.DefaultImpls.getKoin(this);
    }
}
