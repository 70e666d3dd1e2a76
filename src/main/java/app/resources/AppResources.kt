/*
 * getColor is called without a theme, so theme attributes are not resolved. dimension returns
 * pixels already scaled by the display metrics.
 */
package app.resources

import android.content.res.Resources

/** ResourceProvider over the application's Resources. */
open class AppResources(private val resources: Resources) : ResourceProvider {
    override fun getString(id: Int): String = resources.getString(id)

    override fun dimension(id: Int): Float = resources.getDimension(id)

    override fun color(id: Int): Int = resources.getColor(id, null)
}
