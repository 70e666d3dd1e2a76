/*
 * Combines the site's three colours with a user-menu style into one theme object. The navigation
 * menu reads the link-row values under its own names through copied fields. Two text-column
 * layouts are derived from the icon's size. fromResources builds the whole theme from app
 * resources: first the search style, then the user-menu style, then the theme wrapping both.
 */
package app.theme

import android.view.ViewGroup
import app.R
import app.resources.ResourceProvider
import app.style.SearchStyle
import app.style.TextStyle
import app.style.UserMenuStyle

/**
 * The menus' theme: the site's primary, secondary and accent colours over the user-menu style. The
 * navigation menu's link rows read the same values under their own names: title for label, subtitle
 * for subtitle. iconStyle and plainStyle lay out a navigation row's text column, beside an icon and
 * without one.
 */
class MenuTheme(
    @JvmField val primaryColor: Int,
    @JvmField val secondaryColor: Int,
    @JvmField val accentColor: Int,
    style: UserMenuStyle,
) : UserMenuStyle(
    style, style.headingBackgroundColor, style.titleTextStyle, style.linkBackgroundColor, style.labelTextColor,
    style.highlightedLabelTextColor, style.labelFontSize, style.subtitleTextColor, style.subtitleFontSize,
    style.icon, style.disclosureIcon,
) {
    /**
     * These copy the inherited link-row values once at construction, so they always equal
     * labelTextColor and its siblings of the same style.
     */
    @JvmField val titleColor: Int = labelTextColor
    @JvmField val titlePressedColor: Int = highlightedLabelTextColor
    @JvmField val titleTextSize: Float = labelFontSize
    @JvmField val subtitleColor: Int = subtitleTextColor
    @JvmField val subtitleTextSize: Float = subtitleFontSize
    /** The text column beside an icon (the icon keeps its own end margin); it takes the row's free width. */
    @JvmField val iconStyle: LayoutStyle = LayoutStyle(0, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0)

    /** The text column of a row without an icon, indented as far as the text of rows with one. */
    @JvmField val plainStyle: LayoutStyle = LayoutStyle(0, ViewGroup.LayoutParams.WRAP_CONTENT, icon.width + icon.marginEnd, 0)

    companion object {
        /** The theme of the app's own resources, used until the site gives one. */
        @JvmStatic
        fun fromResources(resources: ResourceProvider): MenuTheme {
            // Dimensions are read as floats and truncated to whole pixels for layout sizes, e.g.
            // 15.75 becomes 15.
            val padding = resources.dimension(R.dimen.menu_row_padding).toInt()
            val iconSize = resources.dimension(R.dimen.menu_icon_size).toInt()
            // The search text reuses the heading text colour, and its icon reuses the subtitle
            // colour.
            val search = SearchStyle(
                resources.color(R.color.search_background),
                resources.color(R.color.menu_heading_text),
                resources.dimension(R.dimen.search_text_size),
                resources.color(R.color.search_hint),
                resources.color(R.color.menu_subtitle),
            )
            // Headings are bold and upper case. The icon box is an iconSize square with the row
            // padding after it, and the disclosure icon is hidden.
            val style = UserMenuStyle(
                search,
                headingBackgroundColor = resources.color(R.color.menu_heading_background),
                titleTextStyle = TextStyle(
                    resources.dimension(R.dimen.menu_heading_text_size), bold = true, allCaps = true,
                    spaceBefore = resources.dimension(R.dimen.menu_heading_space_before).toInt(),
                ),
                linkBackgroundColor = resources.color(R.color.menu_background),
                labelTextColor = resources.color(R.color.menu_title),
                highlightedLabelTextColor = resources.color(R.color.menu_title_pressed),
                labelFontSize = resources.dimension(R.dimen.menu_title_text_size),
                subtitleTextColor = resources.color(R.color.menu_subtitle),
                subtitleFontSize = resources.dimension(R.dimen.menu_subtitle_text_size),
                icon = LayoutStyle(iconSize, iconSize, 0, padding),
                disclosureIcon = LayoutStyle(0, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0, gone = true),
            )
            // plainStyle derives from this icon style: a 40-pixel icon with 16 pixels of padding
            // indents plain rows by 56 pixels.
            return MenuTheme(
                resources.color(R.color.menu_primary),
                resources.color(R.color.menu_secondary),
                resources.color(R.color.menu_accent),
                style,
            )
        }
    }
}
