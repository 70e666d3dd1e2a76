package app.ui.binding;

import androidx.lifecycle.ViewModel;

import app.theme.MenuTheme;

import kotlin.jvm.internal.Intrinsics;

public final class ThemedViewModel extends ViewModel {

    public final MenuTheme theme;
    public final String title;

    public ThemedViewModel(String str, MenuTheme menuTheme) {
        Intrinsics.checkNotNullParameter(menuTheme, "theme");
        this.theme = menuTheme;
        // theme must be supplied; str goes through E4.S_2.f before it is stored as title.
        this.title = (String) E4.S_2.f(str);
    }

}
