/*
 * Turns the root JSON of a menus reply into an optional user menu and an optional navigation menu,
 * either of which is null when its data is absent or unusable. The nested parser handles the two
 * halves independently. The user branch needs a valid node with at least one section, while the
 * navigation branch needs only a valid node and fills in defaults for absent parts. Both branches
 * parse sections through MenuSection's parser, so its section and link rules apply here too.
 */
package app.api;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import app.json.JsonUtil;
import kotlin.jvm.internal.Intrinsics;

/**
 * Kurogo menus data for the user menu and the navigation menu.
 */
public final class MenusApiResponse {
    /**
     * Null when the user node is absent, fails JsonUtil.isValid, or yields no sections.
     */
    public final UserMenuResponse userMenu;

    /**
     * Null only when the navigation node is absent or fails JsonUtil.isValid. An empty section
     * list still produces a menu.
     */
    public final NavigationMenuApiResponse navigationMenu;

    public MenusApiResponse(final UserMenuResponse userMenu, final NavigationMenuApiResponse navigationMenu) {
        this.userMenu = userMenu;
        this.navigationMenu = navigationMenu;
    }

    public static final class MenusResponseParser {
        public static final MenusApiResponse parse(final JsonNode rootNode) {
            JsonNode userNode = rootNode.get("user");
            // One shared empty list serves as the default for absent sections in both branches.
            List emptyList = kotlin.collections.CollectionsKt.emptyList();
            NavigationMenuApiResponse navigationMenu = null;
            UserMenuResponse userMenu;
            if (userNode != null) {
                if (!JsonUtil.isValid(userNode)) {
                    userNode = null;
                }
                if (userNode != null) {
                    Iterable sectionsNode = userNode.get("sections");
                    List sections;
                    if (sectionsNode != null) {
                        int size = kotlin.collections.CollectionsKt.collectionSizeOrDefault(sectionsNode, 10);
                        ArrayList destination = new ArrayList<>(size);
                        sections = destination;
                        for (JsonNode sectionNode : (Iterable<JsonNode>) sectionsNode) {
                            Intrinsics.checkNotNull(sectionNode);
                            destination.add(MenuSection.MenuSectionParser.parse(sectionNode));
                        }
                    } else {
                        sections = null;
                    }

                    // An absent sections key is first replaced by the empty list, and an empty
                    // list is then turned into null. Both cases therefore end with no user menu.
                    if (sections == null) {
                        sections = emptyList;
                    }

                    if (((Collection) sections).isEmpty()) {
                        sections = null;
                    }

                    if (sections != null) {
                        String title = JsonUtil.getString("title", userNode);
                        // An absent title becomes an empty string, while the icon, the open and
                        // close titles and the badge flag are passed on as JsonUtil returns them.
                        String userTitle = title == null ? "" : title;
                        String iconUrl = JsonUtil.getString("image", userNode);
                        String titleOpen = JsonUtil.getString("titleOpen", userNode);
                        String titleClose = JsonUtil.getString("titleClose", userNode);
                        Boolean showBadges = JsonUtil.getBoolean("showUnreadMessageCountBadges", userNode);
                        // For example, a user node with title "Me" and one section gives a menu
                        // titled "Me" holding that parsed section. The same node with sections []
                        // gives a null user menu.
                        userMenu = new UserMenuResponse(userTitle, iconUrl, sections, titleOpen, titleClose, showBadges);
                    } else {
                        userMenu = null;
                    }
                } else {
                    userMenu = null;
                }
            } else {
                userMenu = null;
            }

            JsonNode navigationNode = rootNode.get("navigation");
            if (navigationNode != null) {
                if (!JsonUtil.isValid(navigationNode)) {
                    navigationNode = null;
                }
                if (navigationNode != null) {
                    if (!JsonUtil.isValid(navigationNode)) {
                        navigationNode = null;
                    }
                    if (navigationNode != null) {
                        // Reads the title key, and an absent title becomes an empty string.
                        String navImage = JsonUtil.getString("title", navigationNode);
                        String navTitle = (navImage == null) ? "" : navImage;
                        String iconUrl = JsonUtil.getString("image", navigationNode);
                        Iterable sectionsNode = navigationNode.get("sections");
                        ArrayList sections;
                        if (sectionsNode != null) {
                            int size = kotlin.collections.CollectionsKt.collectionSizeOrDefault(sectionsNode, 10);
                            sections = new ArrayList<>(size);
                            for (JsonNode sectionNode : (Iterable<JsonNode>) sectionsNode) {
                                Intrinsics.checkNotNull(sectionNode);
                                sections.add(MenuSection.MenuSectionParser.parse(sectionNode));
                            }
                        } else {
                            sections = null;
                        }

                        // Unlike the user branch, an empty or absent sections array is kept as an
                        // empty list instead of dropping the menu.
                        List sectionList = sections == null ? emptyList : sections;
                        JsonNode navSiteSearchForm = navigationNode.get("siteSearchForm");
                        MenuSearchInput searchInput;
                        if (navSiteSearchForm != null) {
                            // siteSearchForm set to JSON null is treated like an absent key, so no
                            // search input is built. Any other node, even one lacking all three
                            // keys, yields a MenuSearchInput with null fields.
                            if (navSiteSearchForm.isNull()) {
                                navSiteSearchForm = null;
                            }
                            if (navSiteSearchForm != null) {
                                String searchActionUrl = JsonUtil.getString("actionURL", navSiteSearchForm);
                                String searchInputName = JsonUtil.getString("textInputName", navSiteSearchForm);
                                String searchPlaceholder = JsonUtil.getString("textInputPlaceholder", navSiteSearchForm);
                                searchInput = new MenuSearchInput(searchActionUrl, searchInputName, searchPlaceholder);
                            } else {
                                searchInput = null;
                            }
                        } else {
                            searchInput = null;
                        }

                        JsonNode footerNode = navigationNode.get("footer");
                        MenuFooter footer;
                        if (footerNode != null) {
                            String html = JsonUtil.getString("html", footerNode);
                            String siteText = JsonUtil.getString("siteText", footerNode);
                            String siteUrl = JsonUtil.getString("siteTextURL", footerNode);
                            JsonNode height = JsonUtil.getNode("height", footerNode);
                            // The height goes through Jackson's asInt, so a numeric node 48 gives
                            // 48 and a value asInt cannot convert gives 0. When getNode returns
                            // null, the height stays null.
                            Integer footerHeight = height != null ? Integer.valueOf(height.asInt()) : null;
                            footer = new MenuFooter(html, siteText, siteUrl, footerHeight);
                            // A footer without text or html is dropped
                            if ((siteText == null || kotlin.text.StringsKt.isBlank(siteText)) && (html == null || kotlin.text.StringsKt.isBlank(html))) {
                                // For example, siteText "  " with html absent drops the footer
                                // even when siteUrl and height are present, because only the text
                                // and html count.
                                footer = null;
                            }
                        } else {
                            footer = null;
                        }

                        String titleOpen = JsonUtil.getString("titleOpen", navigationNode);
                        String titleClose = JsonUtil.getString("titleClose", navigationNode);
                        // The menu is built even when its sections, search input and footer are
                        // all empty or null.
                        navigationMenu = new NavigationMenuApiResponse(navTitle, iconUrl, sectionList, searchInput, footer, titleOpen, titleClose);
                    }
                }
            }

            return new MenusApiResponse(userMenu, navigationMenu);
        }
    }

    @Override
    public final boolean equals(final Object other) {
        if (this == other) return true;
        if (!(other instanceof MenusApiResponse)) return false;
        MenusApiResponse that = (MenusApiResponse)other;
        if (!Intrinsics.areEqual(this.userMenu, that.userMenu)) return false;
        if (!Intrinsics.areEqual(this.navigationMenu, that.navigationMenu)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        // The hash is the userMenu hash times 31 plus the navigationMenu hash, each 0 when null,
        // so a response with both menus null hashes to 0.
        var result = this.userMenu == null ? 0 : this.userMenu.hashCode();
        result = result * 31 + (this.navigationMenu == null ? 0 : this.navigationMenu.hashCode());
        return result;
    }

    @Override
    public final String toString() {
        return "MenusApiResponse(userMenuApiResponse=" + this.userMenu + ", navigationMenuApiResponse=" + this.navigationMenu + ")";
    }
}
