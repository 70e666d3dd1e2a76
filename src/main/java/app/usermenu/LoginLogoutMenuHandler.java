package app.usermenu;

import app.api.MenuLink;
import app.dependencies.AppCallbacks;
import app.navigation.NavigationRequest;
import app.request.ApiRequest;
import app.request.ApiRequests;
import app.web.UrlTarget;

import java.util.Set;

import kotlin.jvm.functions.Function1;

/**
 * Holds the login and logout routes and resolves menu links
 * into navigation requests.
 */
public final class LoginLogoutMenuHandler {
    public final AppCallbacks.LoginCallback loginProvider;
    public final AppCallbacks.LogoutCallback logoutProvider;
    public final AppCallbacks.MenuCallback menuProvider;
    public final Set<String> loginRoutes;

    public LoginLogoutMenuHandler(AppCallbacks.LoginCallback loginProvider,
            AppCallbacks.LogoutCallback logoutProvider, AppCallbacks.MenuCallback menuProvider) {
        this.loginProvider = loginProvider;
        this.logoutProvider = logoutProvider;
        this.menuProvider = menuProvider;
        // loginRoutes holds the login and logout route names.
        this.loginRoutes = kotlin.collections.SetsKt.setOf(new String[]{"_kurogo_login_login", "_kurogo_login_logout"});
    }

    /**
     * Calls back only when the link has a url, that url yields an API request, and the request
     * gives an image url. In every other case the callback is never invoked.
     */
    public static void resolveMenuLink(MenuLink menuLink, Function1 callback) {
        String url = menuLink.url;
        NavigationRequest request = null;
        ApiRequest apiRequest = url != null ? ApiRequests.getApiRequest(url) : null;
        if (apiRequest != null) {
            String resolvedUrl = apiRequest.imageUrl();
            if (resolvedUrl != null) {
                UrlTarget target = new UrlTarget(resolvedUrl, null, null, 30);
                request = new NavigationRequest(apiRequest, target, null, null, NavigationRequest.Source.MENU, 92);
            }
        }
        if (request != null) {
            callback.invoke(request);
        }
    }
}
