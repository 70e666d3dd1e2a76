package O4

import app.content.ContentRequest
import app.renvitro.RenviTro

/** The page of [request] sent the user on to [target]. */
class RedirectEvent(@JvmField val request: ContentRequest, @JvmField val target: RenviTro)
