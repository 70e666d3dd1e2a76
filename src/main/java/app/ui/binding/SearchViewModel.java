/*
 * Bundles what the menu search field needs: the search input, the theme and the callback, plus a
 * query and a hint that both come from the input's placeholder.
 */
package app.ui.binding;

import androidx.lifecycle.ViewModel;

import app.api.MenuSearchInput;
import app.screen.NavigationMenuViewModel;
import app.style.SearchStyle;
import app.theme.MenuTheme;

import kotlin.jvm.internal.Intrinsics;

public final class SearchViewModel extends ViewModel {

    public final MenuSearchInput searchInput;
    public final MenuTheme theme;
    public final NavigationMenuViewModel.SearchCallback callback;
    public final String query;
    // The search field's look (the theme's search part) and its hint, as the search binder reads them.
    public final SearchStyle style;
    public final String queryHint;

    public SearchViewModel(MenuSearchInput menuSearchInput, MenuTheme menuTheme, NavigationMenuViewModel.SearchCallback searchCallback) {
        Intrinsics.checkNotNullParameter(menuSearchInput, "searchInput");
        Intrinsics.checkNotNullParameter(menuTheme, "theme");
        this.searchInput = menuSearchInput;
        this.theme = menuTheme;
        this.callback = searchCallback;
        String str = menuSearchInput.placeholder;
        // A null placeholder becomes an empty string, so query and queryHint are never null.
        this.query = str == null ? "" : str;
        // Assigning menuTheme to a SearchStyle field means MenuTheme is itself a SearchStyle;
        // style and theme are the same object.
        this.style = menuTheme;
        this.queryHint = this.query;
    }

}
