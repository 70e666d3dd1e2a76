package j5

import app.content.ContentRequest

/** A request a stack does not show itself; the app opens it elsewhere (the dialog, the login screen). */
data class Route(@JvmField val request: ContentRequest)
