/*
 * Value pairing a required MenuFooter with an optional FooterTheme, with equality, hashing and
 * text form over both fields.
 */
package app.ui.binding;

import app.api.MenuFooter;
import kotlin.jvm.internal.Intrinsics;

public final class ThemedMenuFooter {
    public final MenuFooter menuFooter;
    public final FooterTheme theme;

    public ThemedMenuFooter(MenuFooter menuFooter, FooterTheme theme) {
        // Only menuFooter is null-checked; theme may be null, and equals, hashCode and toString
        // all handle that.
        Intrinsics.checkNotNullParameter(menuFooter, "menuFooter");
        this.menuFooter = menuFooter;
        this.theme = theme;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ThemedMenuFooter)) {
            return false;
        }
        ThemedMenuFooter otherFooter = (ThemedMenuFooter) other;
        if (!Intrinsics.areEqual(this.menuFooter, otherFooter.menuFooter)) {
            return false;
        }
        // Intrinsics.areEqual treats two null themes as equal.
        if (!Intrinsics.areEqual(this.theme, otherFooter.theme)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int result = this.menuFooter.hashCode() * 31;
        // A null theme counts as 0. With a menuFooter hash of 5 and no theme, the hash is 5*31 + 0
        // = 155.
        return (this.theme == null ? 0 : this.theme.hashCode()) + result;
    }

    @Override
    public final String toString() {
        return "ThemedMenuFooter(menuFooter=" + this.menuFooter + ", theme=" + this.theme + ")";
    }
}
