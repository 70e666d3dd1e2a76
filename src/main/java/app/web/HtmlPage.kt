package app.web

/** A new document for a page already shown, such as the result of refreshing it. */
data class HtmlPage(@JvmField val content: HtmlContent)
