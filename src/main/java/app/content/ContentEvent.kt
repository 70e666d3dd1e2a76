package app.content

import app.api.ApiPayload

/** What the content coordinator reacts to ([ContentEventHandler.handleEvent]). */
sealed class ContentEvent

/** Show the splash over the content. */
object SplashEvent : ContentEvent()

/** Show [url] as the only tab. */
class OpenUrlEvent(@JvmField val url: String?) : ContentEvent()

/** Take the tabs back to their start pages and open [request] in the active one. */
class LoadRequestEvent(@JvmField val request: ContentRequest?) : ContentEvent()

/** Build the tabs of the site's hello [response]. */
class SiteResponseEvent(@JvmField val response: ApiPayload) : ContentEvent()

/** Take every tab back to its start page, the first tab active. */
object RefreshAllEvent : ContentEvent()

/** Run the active tab's page again. */
class ReloadActiveEvent : ContentEvent()
