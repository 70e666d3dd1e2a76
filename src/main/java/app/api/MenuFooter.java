/*
 * Immutable footer settings for a navigation menu, with every field nullable. Footers are compared
 * and hashed by value, so two footers built from identical data are equal.
 */
package app.api;

import kotlin.jvm.internal.Intrinsics;

/**
 * Data model for a custom menu footer
 */
public final class  MenuFooter {
    public final String html;

    public final String siteText;

    public final String siteUrl;

    public final Integer height;

    public MenuFooter(final String html, final String siteText, final String siteUrl, final Integer height) {
        this.html = html;
        this.siteText = siteText;
        this.siteUrl = siteUrl;
        this.height = height;
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) return true;
        if (!(o instanceof MenuFooter)) return false;
        MenuFooter that = (MenuFooter) o;
        // Intrinsics.areEqual treats two nulls as equal, so a footer with all fields null equals
        // any other such footer.
        if (!Intrinsics.areEqual(this.html, that.html)) return false;
        if (!Intrinsics.areEqual(this.siteText, that.siteText)) return false;
        if (!Intrinsics.areEqual(this.siteUrl, that.siteUrl)) return false;
        if (!Intrinsics.areEqual(this.height, that.height)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        // Folds the four field hashes as html*31^3 + siteText*31^2 + siteUrl*31 + height, with
        // null counting as 0. For example, a footer with only height 5 set hashes to 5.
        int result = (this.html == null ? 0 : this.html.hashCode()) * 31;
        result = 31 * (result + (this.siteText == null ? 0 : this.siteText.hashCode()));
        result = 31 * (result + (this.siteUrl == null ? 0 : this.siteUrl.hashCode()));
        result = result + (this.height == null ? 0 : this.height.hashCode());
        return result;
    }

    @Override
    public final String toString() {
        return "MenuFooter" + '(' + "html" + '=' + this.html + ", siteText=" + this.siteText + ", siteUrl=" + this.siteUrl + ", height=" + this.height + ')';
    }
}
