/*
 * Builds the menu theme from a site config over the app's resource defaults.
 */
package app.dependencies

import app.api.SiteConfigApiResponse
import app.resources.ResourceProvider
import app.theme.MenuTheme

/** The screen configuration a site config gives the app's menus. */
object ScreenConfig {
    /** The menu theme: the app's own, in the site theme's colours where the site sets them. */
    @JvmStatic
    fun menuTheme(siteConfig: SiteConfigApiResponse, resources: ResourceProvider): MenuTheme {
        val base = MenuTheme.fromResources(resources)
        val theme = siteConfig.siteTheme
        // Each colour falls back on its own: a site that sets only a primary colour gets secondary
        // and accent from resources. The full base theme is passed too.
        return MenuTheme(
            theme.primaryColor ?: base.primaryColor,
            theme.secondaryColor ?: base.secondaryColor,
            theme.accentColor ?: base.accentColor,
            base,
        )
    }
}
