package app.content

/** A page to load into the web view; without [content] there is nothing to load. */
data class HtmlPage(@JvmField val content: HtmlContent?)
