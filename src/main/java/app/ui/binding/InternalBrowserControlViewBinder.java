/*
 * Wires the internal browser control buttons to a BrowserControlViewModel, handing the same
 * coroutine scope to every collector. The theme flow restyles the whole binding. Back, forward and
 * refresh each get one collector that copies an enabled flow onto the button and one that handles
 * that button's clicks with the view model. The external browser button gets a click collector and
 * also a plain OnClickListener.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageButton;

import androidx.lifecycle.ViewModel;
import androidx.viewbinding.ViewBinding;

import app.databinding.InternalBrowserBinding;
import app.ui.viewmodel.ViewModelBinder;
import app.ui.viewmodel.ViewModelBindingsKt;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;
import org.koin.core.Koin;
import org.koin.core.component.KoinComponent;

public final class InternalBrowserControlViewBinder implements ViewModelBinder {

    @Override
    public final void bind(CoroutineScope coroutineScope, ViewBinding viewBinding, ViewModel boundViewModel) {
        final InternalBrowserBinding binding = (InternalBrowserBinding) viewBinding;
        final BrowserControlViewModel viewModel = (BrowserControlViewModel) boundViewModel;

        Intrinsics.checkNotNullParameter(coroutineScope, "coroutineScope");
        Intrinsics.checkNotNullParameter(binding, "binding");
        Intrinsics.checkNotNullParameter(viewModel, "viewModel");
        ViewModelBindingsKt.collectTheme(viewModel.theme, coroutineScope, new InternalBrowserThemeCoroutine(binding, null));

        final ImageButton imageButton = binding.backButton;
        ViewModelBindingsKt.collectEnabled(viewModel.backButtonEnabled, coroutineScope, new BackButtonEnabledCoroutine(imageButton, null));
        ViewModelBindingsKt.collectClicks(ViewModelBindingsKt.clicks(imageButton), coroutineScope, new GoBackCoroutine(viewModel, null));

        final ImageButton imageButton2 = binding.forwardButton;
        ViewModelBindingsKt.collectEnabled(viewModel.forwardButtonEnabled, coroutineScope, new ForwardButtonEnabledCoroutine(imageButton2, null));
        ViewModelBindingsKt.collectClicks(ViewModelBindingsKt.clicks(imageButton2), coroutineScope, new GoForwardCoroutine(viewModel, null));

        final View view = binding.externalBrowserButton;
        ViewModelBindingsKt.collectClicks(ViewModelBindingsKt.clicks(view), coroutineScope, new OpenExternalBrowserCoroutine(viewModel, null));
        view.setOnClickListener(new FooterClickListener(viewModel));

        final ImageButton imageButton3 = binding.refreshButton;
        // BrowserControlEnabledCollector is the refresh button's counterpart to the back and
        // forward enabled collectors: it calls setEnabled on imageButton3 for each refreshEnabled
        // value.
        ViewModelBindingsKt.collectEnabled(viewModel.refreshEnabled, coroutineScope, new BrowserControlEnabledCollector(imageButton3, null));
        // RefreshActionCollector ignores the click value and sends BrowserControlAction.REFRESH to
        // viewModel.actions on each click.
        ViewModelBindingsKt.collectClicks(ViewModelBindingsKt.clicks(imageButton3), coroutineScope, new RefreshActionCollector(viewModel, null));

    }


    @Override
    public final Koin getKoin() {
        return KoinComponent.DefaultImpls.getKoin(this);
    }

}
