/*
 * Immutable description of one menu entry: id, title, subtitle, link URL, icon URL and the icon's
 * alternative text. All are nullable strings, and equality, hashing and the text form work by
 * value.
 */
package app.api;

import kotlin.jvm.internal.Intrinsics;

/**
 * Data model for a link of kgomenu menu data
 */
public final class MenuLink {
    public final String id;

    public final String title;

    public final String subtitle;

    public final String linkUrl;

    public final String iconUrl;

    public final String iconImageDescription;

    public MenuLink(final String id, final String title, final String subtitle, final String linkUrl, final String iconUrl, final String iconImageDescription) {
        this.id = id;
        this.title = title;
        this.subtitle = subtitle;
        this.linkUrl = linkUrl;
        this.iconUrl = iconUrl;
        this.iconImageDescription = iconImageDescription;
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) return true;
        if (!(o instanceof MenuLink)) return false;
        MenuLink that = (MenuLink) o;
        // Fields are compared in declaration order, and the first mismatch returns false.
        // Intrinsics.areEqual lets a null field match only another null.
        if (!Intrinsics.areEqual(this.id, that.id)) return false;
        if (!Intrinsics.areEqual(this.title, that.title)) return false;
        if (!Intrinsics.areEqual(this.subtitle, that.subtitle)) return false;
        if (!Intrinsics.areEqual(this.linkUrl, that.linkUrl)) return false;
        if (!Intrinsics.areEqual(this.iconUrl, that.iconUrl)) return false;
        if (!Intrinsics.areEqual(this.iconImageDescription, that.iconImageDescription)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        // Uses the usual 31-based fold over the six fields, so id is weighted by 31^5 and
        // iconImageDescription by 1, and a null field adds 0. With only title set to "a" (hash
        // 97), the result is 97*923521 = 89581537.
        int result = (this.id == null ? 0 : this.id.hashCode()) * 31;
        result = 31 * (result + (this.title == null ? 0 : this.title.hashCode()));
        result = 31 * (result + (this.subtitle == null ? 0 : this.subtitle.hashCode()));
        result = 31 * (result + (this.linkUrl == null ? 0 : this.linkUrl.hashCode()));
        result = 31 * (result + (this.iconUrl == null ? 0 : this.iconUrl.hashCode()));
        result = result + (this.iconImageDescription == null ? 0 : this.iconImageDescription.hashCode());
        return result;
    }

    @Override
    public final String toString() {
        // Lists every field in declaration order, and null fields print as null.
        return "MenuLink" + '(' + "id" + '=' + this.id + ", title=" + this.title + ", subtitle=" + this.subtitle + ", linkUrl=" + this.linkUrl + ", iconUrl=" + this.iconUrl + ", iconImageDescription=" + this.iconImageDescription + ')';
    }
}
