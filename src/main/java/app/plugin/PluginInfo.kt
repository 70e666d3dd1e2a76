package app.plugin

/** What a URL says about plugins: the plugin it names. */
data class PluginInfo(val pluginName: String?)
