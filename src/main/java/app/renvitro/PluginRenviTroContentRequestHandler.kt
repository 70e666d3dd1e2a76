/*
 * Opens plugin activities for URLs that PluginRegistry knows. canHandle accepts a URL when
 * pluginInfo finds it. handleContentRequest asks pluginRequest for a launch description; when it
 * gets one, it returns Handled and starts the plugin activity for a result from a coroutine on the
 * given scope.
 */
package app.renvitro

import android.app.Activity
import android.content.Intent
import app.activity.ActivityNavigation
import app.content.ContentRequest
import app.handler.ContentRequestHandler
import app.instrumentation.Instrumentation
import app.logging.logger
import app.plugin.PluginRequest
import app.registry.PluginRegistry
import app.result.ContentRequestResult
import app.result.RequestStatus
import app.trace.HandlerTrace
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class PluginRenviTroContentRequestHandler(
    private val coroutineScope: CoroutineScope,
    private val activityProvider: suspend ()->Activity,
    contentHandler: suspend (ContentRequest) -> Unit): ContentRequestHandler {
    companion object {
        init{
            Instrumentation.register(23, "PluginRenviTroContentRequestHandler")
        }
    }

    /**
     * The extra "originalRenviTro" carries the full URL that opened the plugin. The activity is
     * started for a result under request code 45.
     */
    private suspend fun startPluginActivity(plugin: PluginRequest,
                                            contentRequest: ContentRequest) {
        val activity =
            activityProvider()
        val intent = Intent(activity, plugin.activityClass)
        // Plugin extras are added first, so a plugin extra named originalRenviTro is overwritten
        // by the URL on the next line.
        if (plugin.extras != null) {
            intent.putExtras(plugin.extras)
        }
        intent.putExtra("originalRenviTro", contentRequest.url.asString())
        ActivityNavigation.startForResult(
            activity, intent, 45
        )
    }

    override fun canHandle(contentRequest: ContentRequest): Boolean {
        val can = (PluginRegistry.pluginInfo(contentRequest.url) != null)
        logger.debug("canHandleContentRequest: $can")
        return can
    }

    override fun handleContentRequest(contentRequest: ContentRequest): ContentRequestResult {
        HandlerTrace.log(this, contentRequest)

        val url = contentRequest.url

        val plugin = PluginRegistry.pluginRequest(url)
        // The activity is fetched inside the coroutine, so Handled is returned before the plugin
        // activity starts.
        if (plugin != null) {
            coroutineScope.launch {
                startPluginActivity(plugin, contentRequest)
            }
            return ContentRequestResult.Handled
        }
        val pluginInfo = PluginRegistry.pluginInfo(url)
        if (pluginInfo != null) {
            val plugin =
                pluginInfo.pluginName?.let { PluginRegistry.plugins[it] }
        }
        // This is reached when pluginRequest gives null, even if canHandle accepted the URL
        // through pluginInfo, so such a request comes back Unhandled with NotHandled.
        return ContentRequestResult.Unhandled(contentRequest, RequestStatus.NotHandled)

    }
}
