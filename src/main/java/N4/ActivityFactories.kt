/*
 * Resolves a dependency by the key given at construction, anew on each invoke; key 1 reads
 * activityLauncher, any other key throws only when invoked.
 */
package N4

import app.dependencies.AppDependencies

/** Keyed handles on the activity side of the app-wide dependencies: 1 gives the activity launcher. */
class ActivityFactories(private val dependencies: AppDependencies, private val key: Int) : () -> Any? {
    override fun invoke(): Any? = when (key) {
        1 -> dependencies.activityLauncher.value()
        else -> throw IllegalStateException("ActivityFactories $key gives nothing")
    }
}
