/*
 * Lets code read resources by id without holding Android Resources.
 */
package app.resources

/** The app's strings, dimensions (pixels) and colours by resource id. */
interface ResourceProvider {
    fun getString(id: Int): String
    fun dimension(id: Int): Float
    fun color(id: Int): Int
}
