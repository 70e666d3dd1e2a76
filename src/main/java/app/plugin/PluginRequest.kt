package app.plugin

import android.app.Activity
import android.os.Bundle

/** How to start a plugin for one URL: its activity and the URL's parameters as extras. */
class PluginRequest(val activityClass: Class<out Activity>, val extras: Bundle?)
