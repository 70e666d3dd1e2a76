/*
 * Plain data classes; Location gives lat and lon as doubles and altitude as an optional float.
 */
package K5

/** A group of sites of the sites list, with an optional location. */
data class SiteGroup(@JvmField val id: String, @JvmField val title: String?, @JvmField val location: Location?) {
    data class Location(@JvmField val lat: Double, @JvmField val lon: Double, @JvmField val altitude: Float?)
}
