package app.ui.binding;

import app.api.MenuFooter;
import app.api.MenuSearchInput;
import app.theme.MenuTheme;

import java.util.List;

public final class MenuListUpdater implements u4.l_2 {

    public final androidx.lifecycle.T_2 liveData;
    public final ApiSequencer menuModel;

    public MenuListUpdater(androidx.lifecycle.T_2 liveData, ApiSequencer menuModel) {
        this.liveData = liveData;
        this.menuModel = menuModel;
    }

    @Override
    public final Object invoke(Object value) {
        // Rebuilds the whole menu list when the search input changes, taking theme, items and
        // footer from their current values.
        List viewModels = menuModel.buildViewModels(
                (MenuTheme) menuModel.theme.d(), (MenuSearchInput) value,
                (List) menuModel.items.d(), (MenuFooter) menuModel.footer.d());
        liveData.k(viewModels);
        return h4.l_2.a;
    }

}
