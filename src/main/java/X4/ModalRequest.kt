package X4

import app.content.ContentRequest

/** A content request to show in the content dialog. */
class ModalRequest(@JvmField val request: ContentRequest)
