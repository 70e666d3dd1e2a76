/*
 * Immutable site configuration: theme, top bar image, named navigation group links, two display
 * flags and site settings. Equality, hashing and the text form cover only the first five. The
 * five-argument constructor supplies settings built over an empty map, while the six-argument one
 * stores the settings it is given.
 */
package app.api;

import java.util.Map;

public final class SiteConfigApiResponse {
    /**
     * Stored by reference as passed in, not copied, so changes to the caller's map show through
     * here.
     */
    public final Map<String, B5.NavigationGroupLink> navigationGroupLinks;
    public final boolean showTestTargetIndicator;
    public final boolean siteHomeHasTopNavBar;
    public final app.theme.SiteTheme siteTheme;
    public final String topNavBarImageUrl;
    /** The site's `settings` (named values); not part of equality. */
    public final app.site.SiteSettings settings;

    public SiteConfigApiResponse(app.theme.SiteTheme siteTheme, String topNavBarImageUrl, Map<String, ? extends B5.NavigationGroupLink> navigationGroupLinks, boolean siteHomeHasTopNavBar, boolean showTestTargetIndicator) {
        this.siteTheme = siteTheme;
        this.topNavBarImageUrl = topNavBarImageUrl;
        // The cast only narrows the wildcard type for reading; it neither copies nor checks the
        // entries.
        this.navigationGroupLinks = (Map<String, B5.NavigationGroupLink>) navigationGroupLinks;
        this.siteHomeHasTopNavBar = siteHomeHasTopNavBar;
        this.showTestTargetIndicator = showTestTargetIndicator;
        // A caller that passes no settings gets an empty settings object rather than null.
        this.settings = new app.site.SiteSettings(java.util.Collections.emptyMap());
    }

    public SiteConfigApiResponse(app.theme.SiteTheme siteTheme, String topNavBarImageUrl, Map<String, ? extends B5.NavigationGroupLink> navigationGroupLinks, boolean siteHomeHasTopNavBar, boolean showTestTargetIndicator, app.site.SiteSettings settings) {
        this.siteTheme = siteTheme;
        this.topNavBarImageUrl = topNavBarImageUrl;
        this.navigationGroupLinks = (Map<String, B5.NavigationGroupLink>) navigationGroupLinks;
        this.siteHomeHasTopNavBar = siteHomeHasTopNavBar;
        this.showTestTargetIndicator = showTestTargetIndicator;
        this.settings = settings;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SiteConfigApiResponse)) {
            return false;
        }
        SiteConfigApiResponse siteConfigApiResponse = (SiteConfigApiResponse) obj;
        // Theme, image URL and links are compared null-safely and the flags by value. Two
        // configurations that differ only in settings therefore compare equal and also share a
        // hash.
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.siteTheme, siteConfigApiResponse.siteTheme) || !kotlin.jvm.internal.Intrinsics.areEqual(this.topNavBarImageUrl, siteConfigApiResponse.topNavBarImageUrl) || !kotlin.jvm.internal.Intrinsics.areEqual(this.navigationGroupLinks, siteConfigApiResponse.navigationGroupLinks) || this.siteHomeHasTopNavBar != siteConfigApiResponse.siteHomeHasTopNavBar || this.showTestTargetIndicator != siteConfigApiResponse.showTestTargetIndicator) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // siteTheme and the link map are dereferenced directly, so hashing needs both to be
        // non-null. A null image URL contributes 0, and each flag adds Boolean.hashCode: 1231 for
        // true, 1237 for false.
        int iHashCode = this.siteTheme.hashCode() * 31;
        String str = this.topNavBarImageUrl;
        int iHashCode2 = (iHashCode + (str == null ? 0 : str.hashCode())) * 31;
        int iHashCode3 = (this.navigationGroupLinks.hashCode() + iHashCode2) * 31;
        int iHashCode4 = (Boolean.hashCode(this.siteHomeHasTopNavBar) + iHashCode3) * 31;
        return Boolean.hashCode(this.showTestTargetIndicator) + iHashCode4;
    }

    public final String toString() {
        return "SiteConfigApiResponse(siteTheme=" + this.siteTheme + ", topNavBarImageUrl=" + this.topNavBarImageUrl + ", navigationGroupLinks=" + this.navigationGroupLinks + ", siteHomeHasTopNavBar=" + this.siteHomeHasTopNavBar + ", showTestTargetIndicator=" + this.showTestTargetIndicator + ")";
    }
}
