/*
 * Immutable holder for a user menu response with a title, an optional icon URL, menu sections,
 * open and close labels and an optional badge flag. It gives field-by-field equality, hashing and
 * a readable toString.
 */
package app.api;

import A0.StringBuilderStart;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class UserMenuResponse {
    public final String closeLabel;
    public final String iconUrl;
    /**
     * Declared as Object although the constructor takes a List of MenuSection, so equality and
     * hashing use the list's own implementations.
     */
    public final Object menuSections;
    public final String openLabel;
    public final Boolean showUnreadMessageCountBadges;
    public final String title;

    public UserMenuResponse(String title, String iconUrl, List<MenuSection> menuSections, String openLabel, String closeLabel, Boolean showUnreadMessageCountBadges) {
        this.title = title;
        this.iconUrl = iconUrl;
        this.menuSections = menuSections;
        this.openLabel = openLabel;
        this.closeLabel = closeLabel;
        this.showUnreadMessageCountBadges = showUnreadMessageCountBadges;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof UserMenuResponse)) {
            return false;
        }
        UserMenuResponse userMenuResponse = (UserMenuResponse) obj;
        // title and menuSections are compared with equals directly and must be non-null; the other
        // fields go through the null-safe Intrinsics.areEqual.
        return this.title.equals(userMenuResponse.title) && Intrinsics.areEqual(this.iconUrl, userMenuResponse.iconUrl) && this.menuSections.equals(userMenuResponse.menuSections) && Intrinsics.areEqual(this.openLabel, userMenuResponse.openLabel) && Intrinsics.areEqual(this.closeLabel, userMenuResponse.closeLabel) && Intrinsics.areEqual(this.showUnreadMessageCountBadges, userMenuResponse.showUnreadMessageCountBadges);
    }

    public final int hashCode() {
        int iHashCode = this.title.hashCode() * 31;
        String str = this.iconUrl;
        // The nesting unfolds to
        // ((((title*31+iconUrl)*31+menuSections)*31+openLabel)*31+closeLabel)*31+badge, with nulls
        // counted as 0 and int overflow wrapping; for example, a title hashing to 1 with all else
        // 0 gives 31^5 = 28629151.
        int iHashCode2 = (this.menuSections.hashCode() + ((iHashCode + (str == null ? 0 : str.hashCode())) * 31)) * 31;
        String str2 = this.openLabel;
        int iHashCode3 = (iHashCode2 + (str2 == null ? 0 : str2.hashCode())) * 31;
        String str3 = this.closeLabel;
        int iHashCode4 = (iHashCode3 + (str3 == null ? 0 : str3.hashCode())) * 31;
        Boolean bool = this.showUnreadMessageCountBadges;
        return iHashCode4 + (bool != null ? bool.hashCode() : 0);
    }

    public final String toString() {
        StringBuilder sbD = StringBuilderStart.start("UserMenuApiResponse(title=", this.title, ", iconUrl=", this.iconUrl, ", menuSections=");
        // StringBuilder.append prints a null field as "null".
        sbD.append(this.menuSections);
        sbD.append(", openLabel=");
        sbD.append(this.openLabel);
        sbD.append(", closeLabel=");
        sbD.append(this.closeLabel);
        sbD.append(", isShowUnreadMessageCountBadges=");
        sbD.append(this.showUnreadMessageCountBadges);
        sbD.append(")");
        return sbD.toString();
    }
}
