package app.web

import app.config.ScreenConfig

/** A page's web content as the site served it, with the screen behaviour the page asks for. */
data class WebContent(
    @JvmField val config: ScreenConfig?,
    @JvmField val baseUrl: String?,
    @JvmField val data: String?,
    @JvmField val mimeType: String? = "text/html",
    @JvmField val encoding: String? = "UTF-8",
) {
    /** The document without the screen behaviour. */
    fun html(): HtmlContent = HtmlContent(baseUrl, data, mimeType, encoding)
}
