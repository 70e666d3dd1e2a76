package app.login

import app.api.ContentRequestOptions
import app.content.PageRequest
import app.content.Presentation
import app.content.RequestOrigin
import app.renvitro.RenviTro

/** The page a login request asks for: its URL, its options (timeout) and how it joins the login screen's pages. */
data class LoginRequestData(
    @JvmField val url: RenviTro,
    @JvmField val options: ContentRequestOptions,
    @JvmField val request: Presentation,
) {
    /** The page request of this page. */
    fun pageRequest(): PageRequest = PageRequest(url, options, RequestOrigin.Internal, request)
}
