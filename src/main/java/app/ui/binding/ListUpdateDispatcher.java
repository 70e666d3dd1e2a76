/*
 * Callback that recomputes a LiveData value from a source view model when one input changes, with
 * the logic chosen by kind. Kind 0 rebuilds the navigation menu's item view models with a new
 * footer. Any other kind picks the tab view model at the emitted index.
 */
package app.ui.binding;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.api.MenuFooter;
import app.api.MenuSearchInput;
import app.screen.NavigationMenuViewModel;
import app.theme.MenuTheme;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

public final class ListUpdateDispatcher implements Function1 {

    public final int kind;
    public final MutableLiveData liveData;
    public final ViewModel source;

    public ListUpdateDispatcher(MutableLiveData liveData, ViewModel source, int kind) {
        this.kind = kind;
        this.liveData = liveData;
        this.source = source;
    }

    @Override
    public final Object invoke(Object value) {
        switch (kind) {

            case 0: {
                final NavigationMenuViewModel menuModel = (NavigationMenuViewModel) source;
                // Only the footer comes from the emitted value. Theme, search input and items are
                // read from the view model's current LiveData values, and any of them may be null
                // here. MenuListUpdater does the same, with the search input as the changing
                // input.
                List viewModels = menuModel.buildViewModels(
                        (MenuTheme) menuModel.theme.getValue(), (MenuSearchInput) menuModel.searchInput.getValue(),
                        (List) menuModel.items.getValue(), (MenuFooter) value);
                liveData.setValue(viewModels);
                return Unit.INSTANCE;
            }

            default: {
                TabbedContentViewModel menuLayout = (TabbedContentViewModel) source;
                final List<ViewModel> list = menuLayout.tabs.getValue();
                // A null viewModels list falls back to emptyList(), so the lookup by the emitted
                // index never runs on null.
                List items = list == null ? CollectionsKt.emptyList() : list;
                // getOrNull returns null for an index out of range: index 3 with two tabs posts
                // null. A null index fails earlier, when it is unboxed to int.
                ViewModel item = (ViewModel) CollectionsKt.getOrNull(items, (Integer) value);
                liveData.setValue(item);
                return Unit.INSTANCE;
            }
        }
    }

}
