package app.content

/** A page whose cached content changed on the server: pages showing [url] may reload. */
data class CachedPageUpdate(@JvmField val url: String)
