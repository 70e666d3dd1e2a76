package app.ui.binding;

import androidx.lifecycle.ViewModel;

import app.api.MenuFooter;
import app.api.MenuSearchInput;
import app.theme.MenuTheme;

import java.util.List;

public final class ListUpdateDispatcher implements u4.l_2 {

    public final int kind;
    public final androidx.lifecycle.T_2 liveData;
    public final ViewModel source;

    public ListUpdateDispatcher(androidx.lifecycle.T_2 liveData, ViewModel source, int kind) {
        this.kind = kind;
        this.liveData = liveData;
        this.source = source;
    }

    @Override
    public final Object invoke(Object value) {
        switch (kind) {

            // Kind 0 rebuilds the whole menu list when the footer changes, using the current
            // theme, search input and items.
            case 0: {
                final ApiSequencer menuModel = (ApiSequencer) source;
                List viewModels = menuModel.buildViewModels(
                        (MenuTheme) menuModel.theme.d(), (MenuSearchInput) menuModel.searchInput.d(),
                        (List) menuModel.items.d(), (MenuFooter) value);
                liveData.k(viewModels);
                return h4.l_2.a;
            }

            default: {
                IdentityMapper menuLayout = (IdentityMapper) source;
                final List<ViewModel> list = menuLayout.viewModels.d();
                // A null viewModels list falls back to i4.o_2.b, so the lookup by the emitted
                // index never runs on null.
                List items = list == null ? i4.o_2.b : list;
                ViewModel item = (ViewModel) i4.m_2.s(items, (Integer) value);
                liveData.k(item);
                return h4.l_2.a;
            }
        }
    }

}
