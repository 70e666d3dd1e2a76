package app.content

/** The tab host, as the content coordinator names it. */
typealias SecondaryMulti = Multi2
