/*
 * Plugins are kept by name in a concurrent map, and a later register with the same name replaces
 * the earlier plugin. pluginRequest resolves a URL through pluginInfo and then this map.
 */
package app.registry

import app.plugin.Plugin
import app.plugin.PluginInfo
import app.plugin.PluginRequest
import app.renvitro.RenviTro
import android.os.Bundle
import java.util.concurrent.ConcurrentHashMap

/** The plugins the app offers, by name; a URL names one with `_renvitro_plugin`. */
object PluginRegistry {
    @JvmField
    val plugins: MutableMap<String, Plugin> = ConcurrentHashMap()

    @JvmStatic
    fun register(plugin: Plugin) {
        plugins[plugin.name] = plugin
    }

    /** The plugin [url] names; null when it names none. */
    @JvmStatic
    fun pluginInfo(url: RenviTro): PluginInfo? =
        url.param(PARAMETER)?.let { PluginInfo(it.trim().takeIf { name -> name.isNotEmpty() }) }

    /** The start of the registered plugin [url] names, with the URL's other parameters as extras. */
    @JvmStatic
    fun pluginRequest(url: RenviTro): PluginRequest? {
        // A blank name, which gives PluginInfo(null), or an unregistered name returns null.
        val plugin = pluginInfo(url)?.pluginName?.let { plugins[it] } ?: return null
        val extras = Bundle()
        // For example, ?_renvitro_plugin=map&id=1&id=2&x gives the extras id=2 and x as an empty
        // string, and any other _renvitro_ parameters are kept. A URL with no other parameters
        // gives null extras.
        url.queryParameters().filterKeys { it != PARAMETER }.forEach { (name, values) ->
            extras.putString(name, values.lastOrNull())
        }
        return PluginRequest(plugin.activityClass, extras.takeIf { !it.isEmpty })
    }

    private const val PARAMETER = "_renvitro_plugin"
}
