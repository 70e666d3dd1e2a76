/*
 * Runs the section view model's section click action and then passes the stored link to its link
 * callback.
 */
package app.usermenu;

import app.api.MenuLink;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Handles a click on a menu link
 */
public final class UserMenuLinkClickHandler implements Function0 {
    public final UserMenuSectionViewModel component;
    public final MenuLink link;

    public UserMenuLinkClickHandler(UserMenuSectionViewModel component, MenuLink link) {
        this.component = component;
        this.link = link;
    }

    @Override
    public final Object invoke() {
        UserMenuSectionViewModel component = this.component;
        // The section click action, the close action of UserMenuSectionViewModel, runs before the
        // link is handed on.
        component.onSectionClick.invoke();
        component.onLinkClick.invoke(link);
        return Unit.INSTANCE;
    }
}
