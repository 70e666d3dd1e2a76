package app.usermenu;

import app.api.MenuLink;
import app.renvitro.RenviTro;
import app.renvitro.RenviTroFactory;
import app.style.UserMenuStyle;

import androidx.lifecycle.ViewModel;

public final class UserMenuSectionLinkViewModel extends ViewModel {
    public final UserMenuStyle menuInfo;
    public final boolean isFirst;
    public final UserMenuLinkClickHandler onClick;
    public final String label;
    public final String subtitle;
    public final String iconUrl;
    public final String contentDescription;

    public UserMenuSectionLinkViewModel(MenuLink menuLink, UserMenuStyle menuInfo, boolean isFirst,
            UserMenuLinkClickHandler onClick) {
        this.menuInfo = menuInfo;
        this.isFirst = isFirst;
        this.onClick = onClick;
        this.label = menuLink.title;
        this.subtitle = menuLink.subtitle;
        String rawIconUrl = menuLink.iconUrl;
        String resolvedIconUrl = null;
        // The icon url is parsed against the base URL. A missing raw url or one that does not
        // parse leaves iconUrl null, and the binder then hides the icon.
        if (rawIconUrl != null) {
            RenviTro apiRequest = RenviTroFactory.INSTANCE.create(rawIconUrl);
            if (apiRequest != null) {
                resolvedIconUrl = apiRequest.link();
            }
        }
        this.iconUrl = resolvedIconUrl;
        this.contentDescription = menuLink.iconImageDescription;
    }
}
