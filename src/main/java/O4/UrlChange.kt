package O4

/** The server URL before and after a change of the launch settings. */
data class UrlChange(@JvmField val oldUrl: String?, @JvmField val newUrl: String?)
