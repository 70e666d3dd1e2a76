/*
 * Starts presenting the user menu on the component's coroutine scope when invoked. It picks a
 * navigation menu footer, if there is one, and launches a PresentUserMenuJob with that footer and
 * the stored user menu response. It then returns at once, without waiting for the job.
 */
package app.usermenu;

import app.api.MenuFooter;
import app.api.NavigationMenuApiResponse;
import app.api.UserMenuResponse;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class UserMenuResponseHandler implements Function0 {
    public final NavigationMenuApiResponse menuLinks;
    public final UserMenuComponent component;
    public final UserMenuResponse userMenuApiResponse;

    public UserMenuResponseHandler(NavigationMenuApiResponse menuLinks, UserMenuComponent component,
            UserMenuResponse userMenuApiResponse) {
        this.menuLinks = menuLinks;
        this.component = component;
        this.userMenuApiResponse = userMenuApiResponse;
    }

    @Override
    public final Object invoke() {
        // The footer is only taken from a navigation menu without sections
        NavigationMenuApiResponse menuLinks = this.menuLinks;
        MenuFooter navMenuFooter = null;
        // A null navigation response, or one with at least one section, leaves the footer null.
        // For example, an empty section list with a footer passes that footer on.
        if (menuLinks != null && ((List) menuLinks.menuSections).isEmpty()) {
            navMenuFooter = menuLinks.menuFooter;
        }
        UserMenuComponent component = this.component;
        kotlinx.coroutines.BuildersKt.launch(component.coroutineScope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT,
                new PresentUserMenuJob(component, navMenuFooter, userMenuApiResponse, null));
        return Unit.INSTANCE;
    }
}
