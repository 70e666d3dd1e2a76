/*
 * Works out once, from a themed footer, everything the footer binder needs: the HTML-parsed text,
 * whether a link exists and which text color to use.
 */
package app.ui.binding;

import app.api.MenuFooter;
import app.links.Link;

import android.text.Html;
import android.text.Spanned;

import androidx.lifecycle.ViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class MenuFooterViewModel extends ViewModel {

    public final Function1<Link, Unit> onItemClick;
    public final MenuFooter link;
    public final FooterTheme theme;
    public final Spanned text;
    public final boolean hasLink;
    public final int textColor;

    public MenuFooterViewModel(ThemedMenuFooter themedMenuFooter, Function1<? super Link, ?> onItemClick) {
        this.onItemClick = (Function1<Link, Unit>) onItemClick;
        this.link = themedMenuFooter.menuFooter;
        FooterTheme theme = themedMenuFooter.theme;
        this.theme = theme;
        String str = this.link.siteText;
        Spanned spanned = null;
        if (str != null) {
            // A null siteText leaves text null; otherwise siteText is parsed as HTML into a
            // Spanned with styled spans.
            spanned = Html.fromHtml(str, 63);
        }
        this.text = spanned;
        this.hasLink = this.link.siteUrl != null;
        // Example: with siteUrl set, textColor is theme.linkColor; without it, theme.textColor.
        this.textColor = this.hasLink ? theme.linkColor : theme.textColor;
    }

}
