/*
 * Immutable description of the navigation menu: title, icon, sections, optional search input and
 * footer, and open and close labels, with value equality and hashing over all seven fields.
 * MenuJsonSerializer writes it under the "navigation" key. ResponseMapper's fallback kind turns it
 * into null when it has no sections.
 */
package app.api;

import java.util.List;

public final class NavigationMenuApiResponse {
    public final String closeLabel;
    public final String iconUrl;
    public final MenuFooter menuFooter;
    /**
     * Must not be null: equals, hashCode and the serializer's loop all dereference it, so an empty
     * list is what means no sections.
     */
    public final List<MenuSection> menuSections;
    public final String openLabel;
    public final MenuSearchInput searchInput;
    /**
     * Must not be null either, since equals and hashCode call its methods directly; the other
     * strings may be null.
     */
    public final String title;

    public NavigationMenuApiResponse(String title, String iconUrl, List<MenuSection> menuSections, MenuSearchInput menuSearchInput, MenuFooter menuFooter, String openLabel, String closeLabel) {
        this.title = title;
        this.iconUrl = iconUrl;
        this.menuSections = menuSections;
        this.searchInput = menuSearchInput;
        this.menuFooter = menuFooter;
        this.openLabel = openLabel;
        this.closeLabel = closeLabel;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof NavigationMenuApiResponse)) {
            return false;
        }
        NavigationMenuApiResponse navigationMenuApiResponse = (NavigationMenuApiResponse) obj;
        // Title and sections are compared with equals directly. The five nullable fields go
        // through a null-safe comparison, so two nulls count as equal.
        if (this.title.equals(navigationMenuApiResponse.title) && kotlin.jvm.internal.Intrinsics.areEqual(this.iconUrl, navigationMenuApiResponse.iconUrl) && this.menuSections.equals(navigationMenuApiResponse.menuSections) && kotlin.jvm.internal.Intrinsics.areEqual(this.searchInput, navigationMenuApiResponse.searchInput) && kotlin.jvm.internal.Intrinsics.areEqual(this.menuFooter, navigationMenuApiResponse.menuFooter) && kotlin.jvm.internal.Intrinsics.areEqual(this.openLabel, navigationMenuApiResponse.openLabel) && kotlin.jvm.internal.Intrinsics.areEqual(this.closeLabel, navigationMenuApiResponse.closeLabel)) {
            return true;
        }
        return false;
    }

    public final int hashCode() {
        // Uses a 31-multiplier chain in constructor order, with a null field contributing 0. For
        // example, a title hash of 1 with every other field contributing 0 gives 31^6, which is
        // 887503681.
        int iHashCode = this.title.hashCode() * 31;
        String str = this.iconUrl;
        int iHashCode2 = (iHashCode + (str == null ? 0 : str.hashCode())) * 31;
        List<MenuSection> list = this.menuSections;
        int iHashCode3 = (iHashCode2 + list.hashCode()) * 31;
        MenuSearchInput menuSearchInput = this.searchInput;
        int iHashCode4 = (iHashCode3 + (menuSearchInput == null ? 0 : menuSearchInput.hashCode())) * 31;
        MenuFooter menuFooter = this.menuFooter;
        int iHashCode5 = (iHashCode4 + (menuFooter == null ? 0 : menuFooter.hashCode())) * 31;
        String str2 = this.openLabel;
        int iHashCode6 = (iHashCode5 + (str2 == null ? 0 : str2.hashCode())) * 31;
        String str3 = this.closeLabel;
        return iHashCode6 + (str3 != null ? str3.hashCode() : 0);
    }

    public final String toString() {
        // The text lists the fields in constructor order, with sections, search input and footer
        // printed through their own toString.
        StringBuilder builder = A0.StringBuilderStart.start("NavigationMenuApiResponse(title=", this.title, ", iconUrl=", this.iconUrl, ", menuSections=");
        builder.append(this.menuSections);
        builder.append(", searchInput=");
        builder.append(this.searchInput);
        builder.append(", menuFooter=");
        builder.append(this.menuFooter);
        builder.append(", openLabel=");
        builder.append(this.openLabel);
        builder.append(", closeLabel=");
        return N.StringBuilderEnd.finish(builder, this.closeLabel, ")");
    }
}
