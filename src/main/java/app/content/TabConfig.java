/*
 * A value object naming one tab by its id and its root RenviTro, with equality over both fields.
 */
package app.content;

import app.renvitro.RenviTro;
import kotlin.jvm.internal.Intrinsics;

public final class TabConfig {
    public final RenviTro rootRenviTro;
    public final String tabId;

    public TabConfig(String tabId, RenviTro rootRenviTro) {
        // tabId must not be null and is checked at once.
        Intrinsics.checkNotNullParameter(tabId, "tabId");
        this.rootRenviTro = rootRenviTro;
        this.tabId = tabId;
    }

    @Override
    public final boolean equals(Object other) {
        return this == other || ((other instanceof TabConfig) && this.rootRenviTro.equals(((TabConfig) other).rootRenviTro) && Intrinsics.areEqual(this.tabId, ((TabConfig) other).tabId));
    }

    @Override
    public final int hashCode() {
        // The hash is rootRenviTro's hash * 31 plus tabId's hash, consistent with equals over the
        // same two fields.
        return (this.rootRenviTro.hashCode() * 31) + this.tabId.hashCode();
    }

    @Override
    public final String toString() {
        return "Config(rootRenviTro=" + this.rootRenviTro + ", tabId=" + this.tabId + ")";
    }
}
