/*
 * Immutable description of one tab: id, title, root URL, icon name and nav bar image, all of them
 * nullable strings. Equality compares all five fields null-safely. Hashing folds them in the same
 * order with null counting as 0, so equal tabs always share a hash.
 */
package app.api;

public final class TabInfo {
    public final String iconName;
    public final String id;
    public final String navBarImage;
    public final String rootUrl;
    public final String title;

    public TabInfo(String id, String title, String rootUrl, String iconName, String navBarImage) {
        this.id = id;
        this.title = title;
        this.rootUrl = rootUrl;
        this.iconName = iconName;
        this.navBarImage = navBarImage;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TabInfo)) {
            return false;
        }
        TabInfo tabInfo = (TabInfo) obj;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.id, tabInfo.id)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.title, tabInfo.title)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.rootUrl, tabInfo.rootUrl)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.iconName, tabInfo.iconName)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.navBarImage, tabInfo.navBarImage)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        String str = this.id;
        // Example: a tab with only its id set hashes to id.hashCode() times 31^4, since each of
        // the four later fields adds 0 and each step multiplies by 31.
        int iHashCode = (str == null ? 0 : str.hashCode()) * 31;
        String str2 = this.title;
        int iHashCode2 = (iHashCode + (str2 == null ? 0 : str2.hashCode())) * 31;
        String str3 = this.rootUrl;
        int iHashCode3 = (iHashCode2 + (str3 == null ? 0 : str3.hashCode())) * 31;
        String str4 = this.iconName;
        int iHashCode4 = (iHashCode3 + (str4 == null ? 0 : str4.hashCode())) * 31;
        String str5 = this.navBarImage;
        return iHashCode4 + (str5 != null ? str5.hashCode() : 0);
    }

    public final String toString() {
        // The text lists the five fields in constructor order.
        StringBuilder builder = A0.StringBuilderStart.start("TabInfo(id=", this.id, ", title=", this.title, ", rootUrl=");
        p0.StringBuilderAppend.appendFour(builder, this.rootUrl, ", iconName=", this.iconName, ", navBarImage=");
        return N.StringBuilderEnd.finish(builder, this.navBarImage, ")");
    }
}
