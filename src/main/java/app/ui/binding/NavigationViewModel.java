/*
 * ViewModel exposing a LiveData of child ViewModels, created with no value set.
 */
package app.ui.binding;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public final class NavigationViewModel extends ViewModel {
    public final MutableLiveData<ViewModel> events;

    {
        this.events = new MutableLiveData<>();
    }
}
