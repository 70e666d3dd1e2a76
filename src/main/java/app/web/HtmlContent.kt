package app.web

/** HTML to show in a WebView: the document, its type and encoding, and the URL it resolves links against. */
data class HtmlContent(
    @JvmField val baseUrl: String?,
    @JvmField val data: String?,
    @JvmField val mimeType: String?,
    @JvmField val encoding: String?,
)
