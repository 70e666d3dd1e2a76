package app.content

/** What receives the messages a page's JavaScript posts ([app.interception.InterceptionInterface] is one). */
interface KeyNormalizer
