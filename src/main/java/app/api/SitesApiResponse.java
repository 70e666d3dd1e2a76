/*
 * Result of a sites request: the parsed sites and the site group list they refer to, compared and
 * hashed by both lists. ResponseParser kind 0 builds it.
 */
package app.api;

import java.util.List;

public final class SitesApiResponse {
    public final List<K5.Site> sites;
    public final List<K5.SiteGroup> siteGroups;

    public SitesApiResponse(List<K5.Site> sites, List<K5.SiteGroup> siteGroups) {
        this.sites = sites;
        this.siteGroups = siteGroups;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SitesApiResponse)) {
            return false;
        }
        SitesApiResponse sitesApiResponse = (SitesApiResponse) obj;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.sites, sitesApiResponse.sites) || !kotlin.jvm.internal.Intrinsics.areEqual(this.siteGroups, sitesApiResponse.siteGroups)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // The hash is the sites hash times 31 plus the groups hash, following the same field order
        // as equals and toString.
        return this.siteGroups.hashCode() + (this.sites.hashCode() * 31);
    }

    public final String toString() {
        return "SitesApiResponse(sites=" + this.sites + ", siteGroups=" + this.siteGroups + ")";
    }
}
