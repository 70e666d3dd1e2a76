/*
 * Wires a connectivity message view model to its layout. bind starts three collections in the
 * given scope: window insets drive the layout block, each owner emission rechecks the first
 * connection, and the busy flag toggles the busy box. The offline text is set once.
 */
package app.content;

import androidx.lifecycle.ViewModel;
import androidx.viewbinding.ViewBinding;
import app.databinding.ConnectivityMessageBinding;
import app.ui.ScreenSpec;
import app.ui.ScreenSpecs;
import app.ui.binding.ViewModelBinder;
import app.ui.binding.ViewModelBindingsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;
import viewinsets.ViewInsets;

public final class ConnectivityMessageBinder implements ViewModelBinder {
    @Override
    public final ScreenSpec getScreenSpec() {
        // The binder adds no screen-specific settings and uses the default spec.
        return ScreenSpecs.defaultSpec();
    }

    @Override
    public final void bind(CoroutineScope coroutineScope, ViewBinding viewBinding, ViewModel viewModel) {
        Intrinsics.checkNotNullParameter(coroutineScope, "coroutineScope");
        Intrinsics.checkNotNullParameter(viewBinding, "binding");
        Intrinsics.checkNotNullParameter(viewModel, "viewModel");
        // Both casts assume the caller pairs this binder with a ConnectivityMessageBinding and a
        // ConnectivityMessageViewModel; any other types fail here with a ClassCastException.
        final ConnectivityMessageBinding connectivityMessageBinding = (ConnectivityMessageBinding) viewBinding;
        final ConnectivityMessageViewModel connectivityMessageViewModel = (ConnectivityMessageViewModel) viewModel;
        ViewModelBindingsKt.collectWhenStarted(ViewInsets.insetsFlow(connectivityMessageBinding.getRoot()), coroutineScope, new ConnectivityMessageLayoutBlock(connectivityMessageBinding, null));
        ViewModelBindingsKt.collectWhenStarted(ViewModelBindingsKt.findOwner(connectivityMessageBinding.getRoot()), coroutineScope, new ConnectivityBindCollector(connectivityMessageViewModel, null));
        // Set once per bind, because offlineMessage is fixed when the view model is built.
        connectivityMessageBinding.messageText.setText(connectivityMessageViewModel.offlineMessage);
        ViewModelBindingsKt.observeWhenStarted(connectivityMessageViewModel.busy, coroutineScope, new BusyBoxVisibilityUpdater(connectivityMessageBinding, null));
    }
}
