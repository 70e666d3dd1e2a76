package app.menu

import app.api.ContentRequestOptions
import app.api.MenuLink
import app.content.ContentRequest
import app.links.LinkParser

/**
 * Opens the links of the user and navigation menus by their kind (`_renvitro_type`): the login and logout
 * routes in the login screen, `modal` links in the content dialog, any other link on top of the active
 * tab's page. A link without a URL does nothing.
 */
class MenuLinkRouter(
    private val showModal: (ContentRequest) -> Any?,
    private val showLogin: (ContentRequest) -> Any?,
    private val addToActiveTab: (ContentRequest) -> Any?,
) {
    fun onClickMenuLink(menuLink: MenuLink) {
        val url = LinkParser.parse(menuLink.linkUrl) ?: return
        val request = ContentRequest(url, ContentRequestOptions(url.asString(), menuLink.title), source = ContentRequest.Source.MENU)
        when (url.kind()) {
            in LOGIN_ROUTES -> showLogin(request)
            MODAL -> showModal(request)
            else -> addToActiveTab(request)
        }
    }

    companion object {
        val LOGIN_ROUTES = setOf("_kurogo_login_login", "_kurogo_login_logout")
        const val MODAL = "modal"
    }
}
