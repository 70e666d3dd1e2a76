/*
 * onClickMenuLink parses the row's URL, reads its _renvitro_type kind and picks one of three
 * routes. The two lambdas given at construction open the content, and their return values are
 * ignored.
 */
package app.menu

import app.api.ContentRequestOptions
import app.api.MenuLink
import app.content.ContentRequest
import app.links.LinkParser
import app.usermenu.LoginLogoutMenuHandler

/**
 * Opens the links of the user and navigation menus by their kind (`_renvitro_type`): the login and logout
 * routes through [loginLogout] (the login workflow), `modal` links in the content dialog, any other link on top
 * of the active tab's page. A link without a URL does nothing.
 */
class MenuLinkRouter(
    private val showModal: (ContentRequest) -> Any?,
    private val loginLogout: LoginLogoutMenuHandler,
    private val addToActiveTab: (ContentRequest) -> Any?,
) {
    fun onClickMenuLink(menuLink: MenuLink) {
        val url = LinkParser.parse(menuLink.linkUrl) ?: return
        val kind = url.kind()
        // This check runs first, so a kind listed in loginRoutes never reaches the dialog or the
        // tab. LOGOUT picks logoutProvider, and every other login route picks loginProvider.
        if (kind in loginLogout.loginRoutes) {
            LoginLogoutMenuHandler.resolveMenuLink(menuLink, if (kind == LOGOUT) loginLogout.logoutProvider else loginLogout.loginProvider)
            return
        }
        // The options get the full URL string, _renvitro_ parameters included, and the menu row's
        // title.
        val request = ContentRequest(url, ContentRequestOptions(url.asString(), menuLink.title), source = ContentRequest.Source.MENU)
        // Only the exact kind modal opens the dialog, while a null or unknown kind goes on top of
        // the active tab.
        if (kind == MODAL) showModal(request) else addToActiveTab(request)
    }

    companion object {
        const val LOGOUT = "_kurogo_login_logout"
        const val MODAL = "modal"
    }
}
