package K5

/** A site of the sites list: id, title, its group (null when unknown) and its URLs. */
data class Site(
    @JvmField val id: String,
    @JvmField val title: String?,
    @JvmField val siteGroup: SiteGroup?,
    @JvmField val rootUrl: String?,
    @JvmField val homeUrl: String?,
) {
    /** The site's root URL, which a site switch goes to. */
    val baseUrl: String? get() = rootUrl
}
