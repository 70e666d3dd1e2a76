package app.ui.binding;

/**
 * Value type of three colour ints; equals and hashCode both cover all three fields.
 */
public final class FooterTheme {
    public final int backgroundColor;
    public final int linkColor;
    public final int textColor;

    public FooterTheme(int backgroundColor, int linkColor, int textColor) {
        this.backgroundColor = backgroundColor;
        this.linkColor = linkColor;
        this.textColor = textColor;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof FooterTheme)) {
            return false;
        }
        FooterTheme otherTheme = (FooterTheme) other;
        if (this.backgroundColor != otherTheme.backgroundColor) {
            return false;
        }
        if (this.linkColor != otherTheme.linkColor) {
            return false;
        }
        return this.textColor == otherTheme.textColor;
    }

    @Override
    public final int hashCode() {
        // Standard 31-multiplier hash, e.g. colours 1, 2, 3 give (1*31 + 2)*31 + 3 = 1026.
        int result = Integer.hashCode(this.backgroundColor) * 31;
        int linkHash = (Integer.hashCode(this.linkColor) + result) * 31;
        return Integer.hashCode(this.textColor) + linkHash;
    }

    @Override
    public final String toString() {
        return "FooterTheme(backgroundColor=" + this.backgroundColor + ", linkColor=" + this.linkColor + ", textColor=" + this.textColor + ")";
    }
}
