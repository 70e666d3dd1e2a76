package O4

import app.content.ContentRequest

/** A content stack hands over a request it does not show itself: it goes through the app's router. */
class LaunchEvent(@JvmField val request: ContentRequest)
