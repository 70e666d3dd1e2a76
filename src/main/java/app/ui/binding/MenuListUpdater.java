/*
 * Rebuilds the navigation menu's list when the search input changes and posts the result to
 * liveData. The new input arrives as the argument. Theme, items and footer are read from the menu
 * model's current LiveData values, which may be null. It mirrors ListUpdateDispatcher kind 0,
 * which varies the footer instead.
 */
package app.ui.binding;

import app.api.MenuFooter;
import app.api.MenuSearchInput;
import app.screen.NavigationMenuViewModel;
import app.theme.MenuTheme;

import java.util.List;

import androidx.lifecycle.MutableLiveData;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class MenuListUpdater implements Function1 {

    public final MutableLiveData liveData;
    public final NavigationMenuViewModel menuModel;

    public MenuListUpdater(MutableLiveData liveData, NavigationMenuViewModel menuModel) {
        this.liveData = liveData;
        this.menuModel = menuModel;
    }

    @Override
    public final Object invoke(Object value) {
        List viewModels = menuModel.buildViewModels(
                (MenuTheme) menuModel.theme.getValue(), (MenuSearchInput) value,
                (List) menuModel.items.getValue(), (MenuFooter) menuModel.footer.getValue());
        liveData.setValue(viewModels);
        return Unit.INSTANCE;
    }

}
