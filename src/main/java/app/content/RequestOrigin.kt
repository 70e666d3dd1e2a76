package app.content

/** What asked for a page request. */
sealed class RequestOrigin {
    /** The app itself (a tab's start page). */
    object Internal : RequestOrigin()

    /** A content request (a link, a menu, an intent). */
    data class Requested(@JvmField val request: ContentRequest) : RequestOrigin()
}
