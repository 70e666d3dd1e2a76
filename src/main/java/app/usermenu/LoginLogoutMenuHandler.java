package app.usermenu;

import app.api.MenuLink;
import app.dependencies.AppCallbacks;
import app.content.ContentRequest;
import app.renvitro.RenviTro;
import app.renvitro.RenviTroFactory;
import app.api.ContentRequestOptions;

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
     * Calls back only when the link has a url that parses; the request is for the url's link
     * (without its app parameters). In every other case the callback is never invoked.
     */
    public static void resolveMenuLink(MenuLink menuLink, Function1 callback) {
        String url = menuLink.linkUrl;
        ContentRequest request = null;
        RenviTro apiRequest = url != null ? RenviTroFactory.INSTANCE.create(url) : null;
        if (apiRequest != null) {
            String resolvedUrl = apiRequest.link();
            if (resolvedUrl != null) {
                ContentRequestOptions target = new ContentRequestOptions(resolvedUrl, null, null, 30);
                request = new ContentRequest(apiRequest, target, null, null, ContentRequest.Source.MENU, 92);
            }
        }
        if (request != null) {
            callback.invoke(request);
        }
    }
}
