package app.content

import android.app.Activity
import kotlinx.coroutines.CoroutineScope

/**
 * The settings side of the content: the [scope] its work runs in and the current activity, asked for only
 * when needed ([getActivity] suspends until there is one).
 */
class ContentSettingsRepository(@JvmField val scope: CoroutineScope, @JvmField val getActivity: suspend () -> Activity)
