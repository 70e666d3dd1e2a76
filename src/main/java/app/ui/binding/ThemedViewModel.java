package app.ui.binding;

import androidx.lifecycle.ViewModel;

import app.theme.MenuTheme;
import app.util.StringHelper;

import kotlin.jvm.internal.Intrinsics;

public final class ThemedViewModel extends ViewModel {

    public final MenuTheme theme;
    public final String title;

    public ThemedViewModel(String str, MenuTheme menuTheme) {
        Intrinsics.checkNotNullParameter(menuTheme, "theme");
        this.theme = menuTheme;
        // theme must be supplied; a blank title is stored as null.
        this.title = StringHelper.nonBlankOrNull(str);
    }

}
