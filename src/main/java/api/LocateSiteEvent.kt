package api

import P4.SiteEvent

/** The locate-site dialog chose the locate-site link (`/portal/locatesite.json`). */
class LocateSiteEvent(parameter: String?) : SiteEvent(parameter)
