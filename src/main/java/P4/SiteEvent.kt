package P4

/**
 * A choice made in the locate-site dialog, with the chosen link's parameter: a site's hello
 * (`api.ApiError`) or the locate-site answer (`api.LocateSiteEvent`).
 */
abstract class SiteEvent(@JvmField val parameter: String?)
