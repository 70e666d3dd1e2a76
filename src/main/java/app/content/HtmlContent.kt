package app.content

/** A page's markup as the web view loads it: [data] read with [mimeType] and [encoding], links relative to [baseUrl]. */
data class HtmlContent(
    @JvmField val baseUrl: String?,
    @JvmField val data: String,
    @JvmField val mimeType: String = "text/html",
    @JvmField val encoding: String = "utf-8",
)
