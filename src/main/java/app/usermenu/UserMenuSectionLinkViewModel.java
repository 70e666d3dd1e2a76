package app.usermenu;

import app.api.MenuLink;
import app.request.ApiRequest;
import app.request.ApiRequests;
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
        // The icon url is resolved through an API request. A missing raw url, no request, or no
        // image url all leave iconUrl null, and the binder then hides the icon.
        if (rawIconUrl != null) {
            ApiRequest apiRequest = ApiRequests.getApiRequest(rawIconUrl);
            if (apiRequest != null) {
                resolvedIconUrl = apiRequest.imageUrl();
            }
        }
        this.iconUrl = resolvedIconUrl;
        this.contentDescription = menuLink.iconDescription;
    }
}
