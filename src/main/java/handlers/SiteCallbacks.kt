/*
 * The locate-site dialog asks an Enabled callback, which may suspend, for the Offer to show. It
 * hands the request of the user's choice to a Disabled callback, which as a fun interface can be a
 * lambda. Offer carries the activity to show over and the links for accepting and declining.
 */
package handlers

import android.app.Activity
import app.api.LocateSiteResponse
import app.content.ContentRequest

/** The callbacks of the locate-site dialog (LocateSiteController). */
object SiteCallbacks {
    /** Whether a locate-site answer is offered: where to offer it, or null when it is not. */
    interface Enabled {
        suspend fun invoke(response: LocateSiteResponse): Offer?
    }

    /** Opens the content request a dialog choice names (an internal link). */
    fun interface Disabled {
        fun invoke(request: ContentRequest)
    }

    /**
     * A locate-site answer offered over [activity]: [siteUrl] is the hello link of the site it names (its
     * parameter is the site id), [stayUrl] the page the user stays on when declining.
     */
    class Offer(@JvmField val activity: Activity, @JvmField val siteId: String, @JvmField val siteUrl: String, @JvmField val stayUrl: String?)
}
