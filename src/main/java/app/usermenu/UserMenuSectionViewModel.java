/*
 * Builds the flat item list the user menu shows from a UserMenuResponse. For each section in
 * order, it adds a heading view model when the heading is non-blank, then one link view model per
 * link. Each link gets a UserMenuLinkClickHandler that runs onSectionClick and then onLinkClick. A
 * logged-in user also gets a close item, and a non-null parent view model goes last.
 */
package app.usermenu;

import app.api.MenuLink;
import app.api.MenuSection;
import app.api.UserMenuResponse;
import app.dependencies.AppCallbacks;
import app.resources.ResourceProvider;
import app.style.UserMenuStyle;
import app.toolbar.CloseUserMenuAction;
import app.util.StringHelper;

import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

/**
 * ViewModel for the user menu: the headings and links of every section,
 * then the close item and the parent view model.
 */
public final class UserMenuSectionViewModel extends ViewModel {
    public final ResourceProvider resourceProvider;
    public final UserMenuResponse userMenu;
    public final UserMenuStyle heading;
    public final boolean isLoggedIn;
    public final AppCallbacks.LinkClickCallback onLinkClick;
    public final CloseUserMenuAction onSectionClick;
    public final ViewModel parentViewModel;
    public final String title;
    public final ArrayList items;

    public UserMenuSectionViewModel(ResourceProvider resourceProvider, UserMenuResponse userMenu, UserMenuStyle heading,
            boolean isLoggedIn, AppCallbacks.LinkClickCallback onLinkClick, CloseUserMenuAction onSectionClick,
            ViewModel parentViewModel) {
        this.resourceProvider = resourceProvider;
        this.userMenu = userMenu;
        this.heading = heading;
        this.isLoggedIn = isLoggedIn;
        this.onLinkClick = onLinkClick;
        this.onSectionClick = onSectionClick;
        this.parentViewModel = parentViewModel;
        this.title = userMenu.title;
        // This empty list is reused wherever a section has no heading and where there is no
        // parent.
        List emptyList = CollectionsKt.emptyList();
        ArrayList list = new ArrayList<>();
        for (Object sectionObject : (Iterable) userMenu.menuSections) {
            MenuSection menuSection = (MenuSection) sectionObject;
            String sectionTitle = StringHelper.nonBlankOrNull(menuSection.heading);
            UserMenuSectionHeadingViewModel headingViewModel =
                    sectionTitle != null ? new UserMenuSectionHeadingViewModel(sectionTitle, this.heading) : null;
            List sectionItems = headingViewModel != null ? CollectionsKt.listOf(headingViewModel) : emptyList;
            Iterable links = (Iterable) menuSection.links;
            // collectionSizeOrDefault presizes the list to the link count when links is a
            // Collection, and to 10 otherwise.
            ArrayList menuLinks = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(links, 10));
            int index = 0;
            for (Object linkObject : links) {
                MenuLink link = (MenuLink) linkObject;
                // Only the first link of a section without a title gets the separator
                String rawSectionTitle = menuSection.heading;
                // For example, a section with a null heading and links A and B gives A a visible
                // separator and B none, while a titled section shows its heading and no separator.
                boolean isFirst = index == 0 && (rawSectionTitle == null || StringsKt.isBlank(rawSectionTitle));
                menuLinks.add(new UserMenuSectionLinkViewModel(link, this.heading, isFirst,
                        new UserMenuLinkClickHandler(this, link)));
                index++;
            }
            CollectionsKt.toCollection(CollectionsKt.plus((Collection) sectionItems, menuLinks), list);
        }
        if (this.isLoggedIn) {
            String closeMenuText = this.userMenu.closeLabel;
            // The response's close label is used when present; when it is null, the label comes
            // from a string resource.
            String closeTitle = closeMenuText == null ? this.resourceProvider.getString(2131886160) : closeMenuText;
            list = (ArrayList) CollectionsKt.plus(list, new CloseUserMenuItemViewModel(closeTitle, this.onSectionClick));
        }
        ViewModel parent = this.parentViewModel;
        // For example, one titled section with two links, a logged-in user and a parent give the
        // items heading, link, link, close item, parent.
        this.items = (ArrayList) CollectionsKt.plus(list, (Iterable) (parent != null ? CollectionsKt.listOf(parent) : emptyList));
    }
}
