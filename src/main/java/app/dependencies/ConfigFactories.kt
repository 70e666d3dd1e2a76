/*
 * Maps a numeric key to one app-wide value, read on each call: key 4 returns every entry of the
 * launch settings' preferences, and any other key throws IllegalStateException.
 */
package app.dependencies

/**
 * Keyed handles on the settings of the app-wide dependencies: 4 gives the values the launch settings keep
 * (the defaults of the manifest's meta-data settings).
 */
class ConfigFactories(private val dependencies: AppDependencies, private val key: Int) : () -> Any? {
    override fun invoke(): Any? = when (key) {
        4 -> dependencies.launchSettings.value().preferences.all
        else -> throw IllegalStateException("ConfigFactories $key gives nothing")
    }
}
