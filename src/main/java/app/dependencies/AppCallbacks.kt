package app.dependencies

import app.api.MenuLink
import app.content.ContentRequest

/** What the user menu hands back to the app. */
interface AppCallbacks {
    /** A menu link was chosen. */
    interface LinkClickCallback : (MenuLink) -> Unit

    /** A menu entry asks for a content request (opened where the user is). */
    interface MenuCallback : (ContentRequest) -> Unit

    /** The login entry asks for the login request. */
    interface LoginCallback : (ContentRequest) -> Unit

    /** The logout entry asks for the logout request. */
    interface LogoutCallback : (ContentRequest) -> Unit
}
