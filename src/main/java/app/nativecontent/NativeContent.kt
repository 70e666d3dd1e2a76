package app.nativecontent

/** Markup the app made itself for a request (no page is fetched for it). */
data class NativeContent(@JvmField val html: String)
