package app.style

import app.theme.LayoutStyle

/**
 * The user menu's look: section headings (headingBackgroundColor, textColor, titleTextStyle), link rows
 * (background, label and subtitle colours and sizes in pixels, icon container style with and without an
 * icon) and, inherited, the search field.
 */
open class UserMenuStyle(
    search: SearchStyle,
    @JvmField val headingBackgroundColor: Int,
    @JvmField val titleTextStyle: TextStyle,
    @JvmField val linkBackgroundColor: Int,
    @JvmField val labelTextColor: Int,
    @JvmField val highlightedLabelTextColor: Int,
    @JvmField val labelFontSize: Float,
    @JvmField val subtitleTextColor: Int,
    @JvmField val subtitleFontSize: Float,
    @JvmField val icon: LayoutStyle,
    @JvmField val disclosureIcon: LayoutStyle,
) : SearchStyle(search.backgroundColor, search.textColor, search.textSize, search.hintTextColor, search.iconColor)
