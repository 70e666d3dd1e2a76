package app.plugin

import android.app.Activity

/** A native screen that URLs naming it (`_renvitro_plugin=<name>`) open. */
data class Plugin(val name: String, val activityClass: Class<out Activity>)
