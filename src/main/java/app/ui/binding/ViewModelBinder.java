/*
 * Binders whose Koin lookups go to the Koin instance of the ScreenSpec they return.
 */
package app.ui.binding;

import androidx.lifecycle.ViewModel;
import androidx.viewbinding.ViewBinding;

import app.ui.ScreenSpec;

import org.koin.core.Koin;

/**
 * The binder contract for binders that name their Koin context as a ScreenSpec.
 */
public interface ViewModelBinder extends app.ui.binding.core.ViewModelBinder<ViewBinding, ViewModel> {
    ScreenSpec getScreenSpec();

    /**
     * Every Koin get or inject these binders make resolves in that ScreenSpec's container.
     */
    @Override
    default Koin getKoin() {
        return getScreenSpec().koin;
    }
}
