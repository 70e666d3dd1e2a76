/*
 * Keeps per-site preference files named site_ plus the id, and in the global preferences a JSON
 * object of every site id seen, so that all site files can be found. The current site and the id
 * list are cached in static fields. getGlobalPreferences fills the list cache when it is empty,
 * getSitePreferences adds new ids to the list, and setCurrentSite updates the cache and the
 * preferences together.
 */
package S4

import android.content.Context
import android.content.SharedPreferences
import app.settings.AppSettings
import org.json.JSONObject

/**
 * The global preferences, one preference file per site (their ids listed under `SiteIdsList`, a JSON
 * object keyed by site id) and the current site (id, name, URL). The static caches are read from the
 * global preferences when empty; the app reset empties them.
 */
object PrefsStore {
    private const val KEY_SITE_IDS = "SiteIdsList"
    private const val KEY_SITE_ID = "SiteId"
    private const val KEY_SITE_NAME = "SiteName"
    private const val KEY_SITE_URL = "SiteUrl"

    @JvmField var cachedSiteId: String? = null
    @JvmField var cachedSiteName: String? = null
    /**
     * Once set, this text is preferred over the stored list, and getSitePreferences keeps the two
     * equal whenever it writes.
     */
    @JvmField var siteIdsJson: String? = null
    @JvmField var cachedSiteUrl: String? = null

    /** The global preferences; the site list is cached from them first, so that clearing them keeps it for the reset. */
    @JvmStatic
    fun getGlobalPreferences(): SharedPreferences = AppSettings.getGlobalPreferences().also { prefs ->
        if (siteIdsJson == null) siteIdsJson = prefs.getString(KEY_SITE_IDS, null)
    }

    @JvmStatic
    fun getString(key: String, defaultValue: String?): String? = getGlobalPreferences().getString(key, defaultValue)

    /** The preferences of site [siteId]; the site is added to `SiteIdsList` so that a reset finds them. */
    @JvmStatic
    @Synchronized
    fun getSitePreferences(siteId: String): SharedPreferences? {
        // A blank id opens no file: null comes back, and the list stays unchanged.
        if (siteId.isBlank()) return null
        // Taken from the cache, then the stored text, else an empty object: with {"a":true} stored
        // and siteId b, {"a":true,"b":true} is written next.
        val ids = JSONObject(siteIdsJson ?: getString(KEY_SITE_IDS, null) ?: "{}")
        if (!ids.has(siteId)) {
            siteIdsJson = ids.put(siteId, true).toString()
            getGlobalPreferences().edit().putString(KEY_SITE_IDS, siteIdsJson).apply()
        }
        // The id is recorded before its file is opened; id b opens site_b.
        return AppSettings.getInstance().context.getSharedPreferences("site_$siteId", Context.MODE_PRIVATE)
    }

    /** The preferences of the current site, or null before the app has shown one. */
    @JvmStatic
    fun getGlobalSitePreferences(): SharedPreferences? = currentSiteId()?.let(::getSitePreferences)

    @JvmStatic
    fun currentSiteId(): String? = cachedSiteId ?: getString(KEY_SITE_ID, null).also { cachedSiteId = it }

    /** Records the site the app shows now. */
    @JvmStatic
    fun setCurrentSite(id: String, name: String?, url: String?) {
        // The caches are set before the write, and apply writes to disk in the background, so
        // readers in this process see the new site at once.
        cachedSiteId = id
        cachedSiteName = name
        cachedSiteUrl = url
        getGlobalPreferences().edit().putString(KEY_SITE_ID, id).putString(KEY_SITE_NAME, name).putString(KEY_SITE_URL, url).apply()
    }
}
