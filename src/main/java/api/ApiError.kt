package api

import P4.SiteEvent

/** The locate-site dialog chose a link to a site's hello (`/portal/hello.json`). */
class ApiError(parameter: String?) : SiteEvent(parameter)
