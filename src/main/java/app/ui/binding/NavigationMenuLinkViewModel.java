/*
 * Holds one navigation menu link with its theme and click handler. The text fields are exposed
 * directly, while the link and the icon URL are exposed in resolved form. The click target is
 * resolved lazily through NavigationFunction on first access; the icon URL is resolved again on
 * every resolveUrl call.
 */
package app.ui.binding;

import androidx.lifecycle.ViewModel;

import app.api.MenuLink;
import app.links.LinkParser;
import app.links.Link;
import app.menu.LinkClickHandler;
import app.menu.NavigationFunction;
import app.theme.MenuTheme;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

public final class NavigationMenuLinkViewModel extends ViewModel {

    public final MenuLink menuLink;
    public final MenuTheme theme;
    public final LinkClickHandler onClick;
    public final Lazy resolvedLink;
    public final String contentDescription;
    public final String title;
    public final String subtitle;

    public NavigationMenuLinkViewModel(MenuLink menuLink2, MenuTheme menuTheme, LinkClickHandler linkClickHandler) {
        Intrinsics.checkNotNullParameter(menuLink2, "menuLink");
        Intrinsics.checkNotNullParameter(menuTheme, "theme");
        this.menuLink = menuLink2;
        this.theme = menuTheme;
        this.onClick = linkClickHandler;
        // LazyKt.lazy defaults to synchronized mode, so the NavigationFunction runs on the first
        // getValue and its result is kept for every later click.
        this.resolvedLink = LazyKt.lazy(new NavigationFunction(this, 2));
        // contentDescription, title and subtitle are read from menuLink once, here; the binder
        // uses these fields rather than menuLink.
        this.contentDescription = menuLink2.iconImageDescription;
        this.title = menuLink2.title;
        this.subtitle = menuLink2.subtitle;
    }

    /**
     * Parses iconUrl on every call and caches nothing; the view binder calls it three times per
     * bind. Returns null when iconUrl is missing or LinkParser.parse rejects it.
     */
    public final String resolveUrl() {
        String linkUrl = this.menuLink.iconUrl;
        if (linkUrl != null) {
            Link resolved = LinkParser.parse(linkUrl);
            if (resolved != null) {
                return resolved.getUrl();
            }
        }
        return null;
    }

}
