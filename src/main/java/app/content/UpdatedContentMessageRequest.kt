package app.content

/** Asks the page at [url] to tell the user that newer content is available. */
data class UpdatedContentMessageRequest(@JvmField val url: String)
