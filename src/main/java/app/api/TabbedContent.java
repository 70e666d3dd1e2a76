/*
 * Tab configuration holding a list of TabInfo, with equality and hashing based on that list alone.
 */
package app.api;

import java.util.ArrayList;
import kotlin.jvm.internal.Intrinsics;

public final class TabbedContent extends TabConfiguration {
    public final ArrayList<TabInfo> tabInfos;

    public TabbedContent(ArrayList tabInfos) {
        this.tabInfos = tabInfos;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TabbedContent)) {
            return false;
        }
        // Unlike this null-tolerant comparison, hashCode below requires tabInfos to be non-null.
        return Intrinsics.areEqual(this.tabInfos, ((TabbedContent) obj).tabInfos);
    }

    public final int hashCode() {
        return this.tabInfos.hashCode();
    }

    public final String toString() {
        // An empty list prints as Tabbed(tabInfos=[]).
        return "Tabbed(tabInfos=" + this.tabInfos + ")";
    }
}
